/*
 * Binds the fragment_breast_center layout, whose CoordinatorLayout root holds a Stepper and an
 * included info view. The info view is exposed as its own nested MarkerInfoWindowContentBinding.
 * Both inflate overloads end in bind, which resolves the two children in order and throws, naming
 * the first id it cannot find.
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

public final class FragmentBreastCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding wrapped around the view found under R.id.breastCenterInfoView, so the included
   * layout's children are reached through this object.
   */
  @NonNull
  public final MarkerInfoWindowContentBinding breastCenterInfoView;

  @NonNull
  public final Stepper stepper;

  private FragmentBreastCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarkerInfoWindowContentBinding breastCenterInfoView, @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.breastCenterInfoView = breastCenterInfoView;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBreastCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBreastCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only supplies layout params and bind receives the layout's
    // own root.
    View root = inflater.inflate(R.layout.fragment_breast_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBreastCenterBinding bind(@NonNull View rootView) {
    // Leaving the labelled block means the view with the current id was not found.
    int id;
    missingId: {
      id = R.id.breastCenterInfoView;
      // Looked up as a plain View because the typed access comes from the nested binding built
      // just below.
      View breastCenterInfoView = ViewBindings.findChildViewById(rootView, id);
      if (breastCenterInfoView == null) {
        break missingId;
      }
      // Reached only when the include was found; MarkerInfoWindowContentBinding.bind then resolves
      // the included layout's own views.
      MarkerInfoWindowContentBinding binding_breastCenterInfoView = MarkerInfoWindowContentBinding.bind(breastCenterInfoView);

      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentBreastCenterBinding((CoordinatorLayout) rootView,
          binding_breastCenterInfoView, stepper);
    }
    // id holds whichever of the two ids was checked last, so the message names the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
