/*
 * Gives typed access to the fragment_pediatric_care_center layout, under a CoordinatorLayout root.
 * It exposes a marker info panel, as a nested MarkerInfoWindowContentBinding, and a Stepper.
 * inflate builds the tree and passes it to bind, which finds each child in order and throws with
 * the name of the first one missing.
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

public final class FragmentPediatricCareCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MarkerInfoWindowContentBinding pediatricCenterInfoView;

  @NonNull
  public final Stepper stepper;

  private FragmentPediatricCareCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarkerInfoWindowContentBinding pediatricCenterInfoView, @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.pediatricCenterInfoView = pediatricCenterInfoView;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPediatricCareCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPediatricCareCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pediatric_care_center, parent, false);
    // A true attachToParent needs a non-null parent, because the view is added with addView rather
    // than by the inflater.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPediatricCareCenterBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.pediatricCenterInfoView;
      // The info panel is fetched as a plain View because it is wrapped below by its own binding
      // rather than stored directly.
      View pediatricCenterInfoView = ViewBindings.findChildViewById(rootView, id);
      if (pediatricCenterInfoView == null) {
        break missingId;
      }
      // The included view's bind runs before the stepper lookup, so it takes place even when the
      // stepper later turns out to be missing.
      MarkerInfoWindowContentBinding binding_pediatricCenterInfoView = MarkerInfoWindowContentBinding.bind(pediatricCenterInfoView);

      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // Requires a CoordinatorLayout root; other root types raise ClassCastException.
      return new FragmentPediatricCareCenterBinding((CoordinatorLayout) rootView,
          binding_pediatricCenterInfoView, stepper);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
