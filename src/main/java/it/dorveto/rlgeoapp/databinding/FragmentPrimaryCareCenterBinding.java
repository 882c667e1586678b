/*
 * Gives typed access to the fragment_primary_care_center layout, rooted in a CoordinatorLayout. It
 * exposes a marker info panel, wrapped as a nested MarkerInfoWindowContentBinding, and a Stepper.
 * The inflate overloads build the tree and call bind. bind resolves both children in order and
 * throws with the resource name of the first one it cannot find.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;
import it.dorveto.rlgeoapp.presentation.stepper.Stepper;

public final class FragmentPrimaryCareCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the included info window's own binding, so its inner views are reached through it rather
   * than through this class.
   */
  @NonNull
  public final MarkerInfoWindowContentBinding primaryCareCenterInfoView;

  @NonNull
  public final Stepper stepper;

  private FragmentPrimaryCareCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarkerInfoWindowContentBinding primaryCareCenterInfoView, @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.primaryCareCenterInfoView = primaryCareCenterInfoView;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrimaryCareCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrimaryCareCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_primary_care_center, parent, false);
    // addView is used instead of letting the inflater attach, so parent must be non-null when
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrimaryCareCenterBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.primaryCareCenterInfoView;
      View primaryCareCenterInfoView = ViewBindings.findChildViewById(rootView, id);
      if (primaryCareCenterInfoView == null) {
        break missingId;
      }
      MarkerInfoWindowContentBinding binding_primaryCareCenterInfoView = MarkerInfoWindowContentBinding.bind(primaryCareCenterInfoView);

      // Reassigning id before this lookup makes a missing stepper report its own name rather than
      // primaryCareCenterInfoView's.
      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // Requires the layout root to be a CoordinatorLayout; otherwise ClassCastException is
      // raised.
      return new FragmentPrimaryCareCenterBinding((CoordinatorLayout) rootView,
          binding_primaryCareCenterInfoView, stepper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
