/*
 * Binds the views of the fragment_session_expired layout: a ConstraintLayout root with a
 * MaterialButton and two MaterialTextViews. A binding comes from inflate, which inflates the
 * layout and hands the root to bind, or from calling bind directly on an existing root. bind
 * resolves the three views in a fixed order and returns a binding only if all are present.
 * Otherwise it throws an exception naming the first missing view.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentSessionExpiredBinding implements ViewBinding {
  /**
   * Exposed via getRoot as a ConstraintLayout without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton expiredSessionButton;

  @NonNull
  public final MaterialTextView expiredSessionMessage;

  @NonNull
  public final MaterialTextView expiredSessionTitle;

  /**
   * Private, so the three views it stores have always passed bind's null checks.
   */
  private FragmentSessionExpiredBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton expiredSessionButton,
      @NonNull MaterialTextView expiredSessionMessage,
      @NonNull MaterialTextView expiredSessionTitle) {
    this.rootView = rootView;
    this.expiredSessionButton = expiredSessionButton;
    this.expiredSessionMessage = expiredSessionMessage;
    this.expiredSessionTitle = expiredSessionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSessionExpiredBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent means the root's layout parameters are not built from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSessionExpiredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; attachment happens
    // only through addView below.
    View root = inflater.inflate(R.layout.fragment_session_expired, parent, false);
    // attachToParent true requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSessionExpiredBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The search stops at the first null result with id still holding that view's ID. For example,
    // if expiredSessionMessage is absent, expiredSessionTitle is never searched.
    missingId: {
      id = R.id.expiredSessionButton;
      MaterialButton expiredSessionButton = ViewBindings.findChildViewById(rootView, id);
      if (expiredSessionButton == null) {
        break missingId;
      }

      id = R.id.expiredSessionMessage;
      MaterialTextView expiredSessionMessage = ViewBindings.findChildViewById(rootView, id);
      if (expiredSessionMessage == null) {
        break missingId;
      }

      id = R.id.expiredSessionTitle;
      MaterialTextView expiredSessionTitle = ViewBindings.findChildViewById(rootView, id);
      if (expiredSessionTitle == null) {
        break missingId;
      }

      // A root of any type other than ConstraintLayout throws ClassCastException here.
      return new FragmentSessionExpiredBinding((ConstraintLayout) rootView, expiredSessionButton,
          expiredSessionMessage, expiredSessionTitle);
    }
    // The exception reports the missing view by resource name rather than by numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
