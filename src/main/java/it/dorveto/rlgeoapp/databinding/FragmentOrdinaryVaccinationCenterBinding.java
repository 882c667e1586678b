/*
 * Gives typed access to the fragment_ordinary_vaccination_center layout, which holds a distance
 * filter and a marker info panel. Either inflate overload builds the view tree and passes it to
 * bind. bind resolves each required child and throws with the missing view's resource name. bind
 * can also take a root that was inflated elsewhere. The info panel comes back as a nested
 * MarkerInfoWindowContentBinding.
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
import it.dorveto.rlgeoapp.presentation.views.MapDistanceFilter;

public final class FragmentOrdinaryVaccinationCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MapDistanceFilter vaccinationCenterDistanceFilter;

  @NonNull
  public final MarkerInfoWindowContentBinding vaccinationCenterInfoView;

  private FragmentOrdinaryVaccinationCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MapDistanceFilter vaccinationCenterDistanceFilter,
      @NonNull MarkerInfoWindowContentBinding vaccinationCenterInfoView) {
    this.rootView = rootView;
    this.vaccinationCenterDistanceFilter = vaccinationCenterDistanceFilter;
    this.vaccinationCenterInfoView = vaccinationCenterInfoView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrdinaryVaccinationCenterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrdinaryVaccinationCenterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params, but attaching is done separately below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ordinary_vaccination_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrdinaryVaccinationCenterBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Children are looked up in field order, so the first absent one is reported: if both are
    // missing, the exception names vaccinationCenterDistanceFilter.
    missingId: {
      id = R.id.vaccinationCenterDistanceFilter;
      MapDistanceFilter vaccinationCenterDistanceFilter = ViewBindings.findChildViewById(rootView, id);
      if (vaccinationCenterDistanceFilter == null) {
        break missingId;
      }

      id = R.id.vaccinationCenterInfoView;
      View vaccinationCenterInfoView = ViewBindings.findChildViewById(rootView, id);
      if (vaccinationCenterInfoView == null) {
        break missingId;
      }
      // This line is reached only after the included view was found, so the nested bind always
      // gets a non-null root.
      MarkerInfoWindowContentBinding binding_vaccinationCenterInfoView = MarkerInfoWindowContentBinding.bind(vaccinationCenterInfoView);

      // The cast requires the layout's root to be a CoordinatorLayout; any other root type raises
      // ClassCastException.
      return new FragmentOrdinaryVaccinationCenterBinding((CoordinatorLayout) rootView,
          vaccinationCenterDistanceFilter, binding_vaccinationCenterInfoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
