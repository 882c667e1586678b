/*
 * Gives typed access to the toolbar and fragment container of activity_booking. inflate builds the
 * view tree and hands its root to bind. bind looks up each required child by id and creates the
 * binding only when all of them are found. getRoot returns the layout's top LinearLayout.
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
 * View binding of activity_booking (written from the activity that uses it; the build has no binding generator).
 */
public final class ActivityBookingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialToolbar topBar;

  @NonNull
  public final FragmentContainerView navHostFragment;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every instance has
   * passed both lookups.
   */
  private ActivityBookingBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialToolbar topBar,
      @NonNull FragmentContainerView navHostFragment) {
    this.rootView = rootView;
    this.topBar = topBar;
    this.navHostFragment = navHostFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBookingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root rather than parent, while
    // parent still supplies the layout params. Attaching is then done by hand below.
    View root = inflater.inflate(R.layout.activity_booking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBookingBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last id tried, so breaking out leaves the id of the view that was not
    // found. Example: with the toolbar present but no navHostFragment, the message ends in
    // id/navHostFragment.
    missingId: {
      id = R.id.topBar;
      MaterialToolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      return new ActivityBookingBinding((LinearLayout) rootView, topBar, navHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
