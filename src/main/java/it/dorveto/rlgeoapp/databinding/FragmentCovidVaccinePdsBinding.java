/*
 * Binds the fragment_covid_vaccine_pds layout, whose CoordinatorLayout root holds several
 * controls: a search bar, the aslFilter autocomplete field and its TextInputLayout, a
 * MaterialButtonToggleGroup, three type MaterialButtons, a HorizontalScrollView, a
 * swipe-to-refresh list, a map container and a floating switcher button. bind resolves these
 * fourteen children in a fixed order. The bottomSheet child is found as a plain view and wrapped
 * by its own binding class, so callers reach its contents through the nested bottomSheet field.
 * Any missing id makes bind throw instead of returning a partial binding.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccinePdsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialAutoCompleteTextView aslFilter;

  @NonNull
  public final TextInputLayout aslFilterContainer;

  /**
   * Holds the binding of the view found under R.id.bottomSheet, not the raw View. It is produced
   * by CovidVaccinePdsInfoWindowContentBinding.bind.
   */
  @NonNull
  public final CovidVaccinePdsInfoWindowContentBinding bottomSheet;

  @NonNull
  public final RecyclerView pdSList;

  @NonNull
  public final ConstraintLayout pdSListContainer;

  @NonNull
  public final SwipeRefreshLayout pdSListSwipeContainer;

  @NonNull
  public final ConstraintLayout pdSMapContainer;

  @NonNull
  public final MaterialButton pdSTypeDrugStore;

  @NonNull
  public final MaterialButtonToggleGroup pdSTypeFilter;

  @NonNull
  public final MaterialButton pdSTypePdS;

  @NonNull
  public final MaterialButton pdSTypeUCP;

  /**
   * Spelled pdsType with a lowercase s, unlike the pdSType fields. Code that references it must
   * match this spelling, and so must R.id.pdsTypeFilterContainer.
   */
  @NonNull
  public final HorizontalScrollView pdsTypeFilterContainer;

  @NonNull
  public final SearchView searchBar;

  @NonNull
  public final FloatingActionButton viewSwitcherButton;

  private FragmentCovidVaccinePdsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialAutoCompleteTextView aslFilter,
      @NonNull TextInputLayout aslFilterContainer,
      @NonNull CovidVaccinePdsInfoWindowContentBinding bottomSheet,
      @NonNull RecyclerView pdSList, @NonNull ConstraintLayout pdSListContainer,
      @NonNull SwipeRefreshLayout pdSListSwipeContainer,
      @NonNull ConstraintLayout pdSMapContainer, @NonNull MaterialButton pdSTypeDrugStore,
      @NonNull MaterialButtonToggleGroup pdSTypeFilter, @NonNull MaterialButton pdSTypePdS,
      @NonNull MaterialButton pdSTypeUCP, @NonNull HorizontalScrollView pdsTypeFilterContainer,
      @NonNull SearchView searchBar, @NonNull FloatingActionButton viewSwitcherButton) {
    this.rootView = rootView;
    this.aslFilter = aslFilter;
    this.aslFilterContainer = aslFilterContainer;
    this.bottomSheet = bottomSheet;
    this.pdSList = pdSList;
    this.pdSListContainer = pdSListContainer;
    this.pdSListSwipeContainer = pdSListSwipeContainer;
    this.pdSMapContainer = pdSMapContainer;
    this.pdSTypeDrugStore = pdSTypeDrugStore;
    this.pdSTypeFilter = pdSTypeFilter;
    this.pdSTypePdS = pdSTypePdS;
    this.pdSTypeUCP = pdSTypeUCP;
    this.pdsTypeFilterContainer = pdsTypeFilterContainer;
    this.searchBar = searchBar;
    this.viewSwitcherButton = viewSwitcherButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccinePdsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches through addView only when asked, so passing
   * attachToParent true requires a non-null parent or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentCovidVaccinePdsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_pds, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step assigns id before searching, so a break leaves id naming the view that failed. For
   * instance, a layout lacking pdSTypeUCP passes the first ten checks and throws with the resource
   * name of R.id.pdSTypeUCP.
   */
  @NonNull
  public static FragmentCovidVaccinePdsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.aslFilter;
      MaterialAutoCompleteTextView aslFilter = ViewBindings.findChildViewById(rootView, id);
      if (aslFilter == null) {
        break missingId;
      }

      id = R.id.aslFilterContainer;
      TextInputLayout aslFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (aslFilterContainer == null) {
        break missingId;
      }

      id = R.id.bottomSheet;
      // Typed as View because it is only passed on to the nested binding's bind, not stored
      // directly.
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything this nested bind throws surfaces ahead of a
      // missing pdSList or any later view. Its result gets a separate name because bottomSheet
      // already holds the raw view.
      CovidVaccinePdsInfoWindowContentBinding bindingBottomSheet = CovidVaccinePdsInfoWindowContentBinding.bind(bottomSheet);

      id = R.id.pdSList;
      RecyclerView pdSList = ViewBindings.findChildViewById(rootView, id);
      if (pdSList == null) {
        break missingId;
      }

      id = R.id.pdSListContainer;
      ConstraintLayout pdSListContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdSListContainer == null) {
        break missingId;
      }

      id = R.id.pdSListSwipeContainer;
      SwipeRefreshLayout pdSListSwipeContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdSListSwipeContainer == null) {
        break missingId;
      }

      id = R.id.pdSMapContainer;
      ConstraintLayout pdSMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdSMapContainer == null) {
        break missingId;
      }

      id = R.id.pdSTypeDrugStore;
      MaterialButton pdSTypeDrugStore = ViewBindings.findChildViewById(rootView, id);
      if (pdSTypeDrugStore == null) {
        break missingId;
      }

      id = R.id.pdSTypeFilter;
      MaterialButtonToggleGroup pdSTypeFilter = ViewBindings.findChildViewById(rootView, id);
      if (pdSTypeFilter == null) {
        break missingId;
      }

      id = R.id.pdSTypePdS;
      MaterialButton pdSTypePdS = ViewBindings.findChildViewById(rootView, id);
      if (pdSTypePdS == null) {
        break missingId;
      }

      id = R.id.pdSTypeUCP;
      MaterialButton pdSTypeUCP = ViewBindings.findChildViewById(rootView, id);
      if (pdSTypeUCP == null) {
        break missingId;
      }

      id = R.id.pdsTypeFilterContainer;
      HorizontalScrollView pdsTypeFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (pdsTypeFilterContainer == null) {
        break missingId;
      }

      id = R.id.searchBar;
      SearchView searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.viewSwitcherButton;
      FloatingActionButton viewSwitcherButton = ViewBindings.findChildViewById(rootView, id);
      if (viewSwitcherButton == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout comes last, so a root of another type fails with
      // ClassCastException only after every child has been found.
      return new FragmentCovidVaccinePdsBinding((CoordinatorLayout) rootView, aslFilter,
          aslFilterContainer, bindingBottomSheet, pdSList, pdSListContainer, pdSListSwipeContainer,
          pdSMapContainer, pdSTypeDrugStore, pdSTypeFilter, pdSTypePdS, pdSTypeUCP,
          pdsTypeFilterContainer, searchBar, viewSwitcherButton);
    }
    // The message is the fixed prefix followed by the resource name of whichever id ended the
    // block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
