/*
 * Binds the emergency hospital layout to typed references: its CoordinatorLayout root, a nested
 * MarkerInfoWindowContentBinding and a Stepper. Both inflate overloads end in bind. bind looks up
 * each required child by id in a fixed order. It either builds the instance or throws, naming the
 * first id it could not find. The fields are final, so a built instance never changes which views
 * it points to.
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

public final class FragmentEmergencyHospitalBinding implements ViewBinding {
  /**
   * The root is private and returned through getRoot, which narrows the ViewBinding return type
   * from View to CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * This field holds the result of MarkerInfoWindowContentBinding.bind on the child view, not the
   * child view itself.
   */
  @NonNull
  public final MarkerInfoWindowContentBinding emergencyHospitalInfoView;

  @NonNull
  public final Stepper stepper;

  private FragmentEmergencyHospitalBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarkerInfoWindowContentBinding emergencyHospitalInfoView,
      @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.emergencyHospitalInfoView = emergencyHospitalInfoView;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyHospitalBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the inflater cannot give the root layout params from a container and
    // does not attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyHospitalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so parent only supplies layout params and the inflated root
    // itself is returned for bind. A true attachToParent therefore needs a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.fragment_emergency_hospital, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyHospitalBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.emergencyHospitalInfoView;
      View emergencyHospitalInfoView = ViewBindings.findChildViewById(rootView, id);
      if (emergencyHospitalInfoView == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before the stepper lookup runs.
      MarkerInfoWindowContentBinding binding_emergencyHospitalInfoView = MarkerInfoWindowContentBinding.bind(emergencyHospitalInfoView);

      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here.
      return new FragmentEmergencyHospitalBinding((CoordinatorLayout) rootView,
          binding_emergencyHospitalInfoView, stepper);
    }
    // getResourceName returns the package:type/entry form, so a missing stepper gives Missing
    // required view with ID: it.dorveto.rlgeoapp:id/stepper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
