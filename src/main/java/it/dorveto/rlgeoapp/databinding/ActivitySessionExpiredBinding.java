/*
 * Gives typed access to the session-expired layout: a LinearLayout root with a
 * FragmentContainerView and a MaterialToolbar. Callers either inflate the layout, which then runs
 * bind on the new root, or call bind on a root they already have. bind finds both children by id
 * and builds the holder, or throws with the resource name of the first one that is missing.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;

import it.dorveto.rlgeoapp.R;

/**
 * Typed handle for the views of R.layout.activity_session_expired; every field is set once in the
 * constructor and none is ever null.
 */
public final class ActivitySessionExpiredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final MaterialToolbar topBar;

  private ActivitySessionExpiredBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView navHostFragment, @NonNull MaterialToolbar topBar) {
    this.rootView = rootView;
    this.navHostFragment = navHostFragment;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySessionExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySessionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so the parent only lends layout parameters; the root is added to
    // the parent afterwards, once, when attachToParent is true. With true and a null parent,
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_session_expired, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySessionExpiredBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the view not found. navHostFragment is
    // checked before topBar, so a layout lacking both reports navHostFragment, and one lacking
    // only the toolbar reports topBar.
    missingId: {
      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.topBar;
      MaterialToolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new ActivitySessionExpiredBinding((LinearLayout) rootView, navHostFragment, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
