/*
 * Gives typed access to the health house layout: its CoordinatorLayout root, a
 * MarkerInfoWindowContentBinding for the info view, and a Stepper. Either inflate overload
 * produces the root, and bind resolves the two children by id, info view first. It fails with the
 * name of the first one that is absent.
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

public final class FragmentHealthHouseBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This is set from MarkerInfoWindowContentBinding.bind on the view found under
   * R.id.healthHouseInfoView.
   */
  @NonNull
  public final MarkerInfoWindowContentBinding healthHouseInfoView;

  @NonNull
  public final Stepper stepper;

  private FragmentHealthHouseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarkerInfoWindowContentBinding healthHouseInfoView, @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.healthHouseInfoView = healthHouseInfoView;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as passing a null parent with attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false gives correct layout params while returning the
    // root that bind needs.
    View root = inflater.inflate(R.layout.fragment_health_house, parent, false);
    if (attachToParent) {
      // This is reached only for a true flag, which requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthHouseBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.healthHouseInfoView;
      // This is a plain View lookup; the typed wrapper is built on the next line before the
      // stepper is searched.
      View healthHouseInfoView = ViewBindings.findChildViewById(rootView, id);
      if (healthHouseInfoView == null) {
        break missingId;
      }
      MarkerInfoWindowContentBinding binding_healthHouseInfoView = MarkerInfoWindowContentBinding.bind(healthHouseInfoView);

      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new FragmentHealthHouseBinding((CoordinatorLayout) rootView,
          binding_healthHouseInfoView, stepper);
    }
    // If the info view is present but the stepper is not, id is R.id.stepper and the message ends
    // in :id/stepper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
