/*
 * Binds the info window content layout: a CoordinatorLayout root holding an AppBarLayout, a
 * MaterialToolbar, a MaterialButton, six MaterialTextViews, a LinearLayout and a NestedScrollView.
 * inflate produces the tree and delegates to bind, which resolves all eleven children in a fixed
 * order before calling the private constructor. If any id is not found, no binding is created and
 * the exception carries the first missing view's resource name. A caller therefore gets either a
 * fully populated object or an exception, never a partly filled one.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class CovidVaccinePdsInfoWindowContentBinding implements ViewBinding {
  /**
   * Typed as CoordinatorLayout so that getRoot can return it without a cast; bind performs the one
   * cast when it builds the instance.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout infoWindowContentAppToolbar;

  @NonNull
  public final MaterialButton infoWindowContentChoose;

  @NonNull
  public final MaterialTextView infoWindowContentDescription;

  @NonNull
  public final LinearLayout infoWindowContentDirectionsData;

  @NonNull
  public final MaterialTextView infoWindowContentDistance;

  @NonNull
  public final MaterialTextView infoWindowContentDoctors;

  @NonNull
  public final NestedScrollView infoWindowContentDoctorsScroll;

  @NonNull
  public final MaterialTextView infoWindowContentDoctorsTitle;

  @NonNull
  public final MaterialTextView infoWindowContentName;

  @NonNull
  public final MaterialToolbar infoWindowContentToolbar;

  @NonNull
  public final MaterialTextView infoWindowContentTravelTime;

  /**
   * Takes the views in the same order that bind resolves them. Adding a view to this binding means
   * adding a field, a parameter here and a lookup in bind, and all three must stay in step.
   */
  private CovidVaccinePdsInfoWindowContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout infoWindowContentAppToolbar,
      @NonNull MaterialButton infoWindowContentChoose,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialTextView infoWindowContentDoctors,
      @NonNull NestedScrollView infoWindowContentDoctorsScroll,
      @NonNull MaterialTextView infoWindowContentDoctorsTitle,
      @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialToolbar infoWindowContentToolbar,
      @NonNull MaterialTextView infoWindowContentTravelTime) {
    this.rootView = rootView;
    this.infoWindowContentAppToolbar = infoWindowContentAppToolbar;
    this.infoWindowContentChoose = infoWindowContentChoose;
    this.infoWindowContentDescription = infoWindowContentDescription;
    this.infoWindowContentDirectionsData = infoWindowContentDirectionsData;
    this.infoWindowContentDistance = infoWindowContentDistance;
    this.infoWindowContentDoctors = infoWindowContentDoctors;
    this.infoWindowContentDoctorsScroll = infoWindowContentDoctorsScroll;
    this.infoWindowContentDoctorsTitle = infoWindowContentDoctorsTitle;
    this.infoWindowContentName = infoWindowContentName;
    this.infoWindowContentToolbar = infoWindowContentToolbar;
    this.infoWindowContentTravelTime = infoWindowContentTravelTime;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccinePdsInfoWindowContentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater creates no layout params from the root's layout attributes,
    // so the container the caller later adds the root to decides how it is measured.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccinePdsInfoWindowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here stops LayoutInflater from attaching the root and makes it return the root rather
    // than the parent; the conditional addView attaches it instead. A true flag with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.covid_vaccine_pds_info_window_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccinePdsInfoWindowContentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching, so at any break id names the view that failed.
    // With eleven checks in sequence, a layout missing both infoWindowContentDistance and
    // infoWindowContentName reports only infoWindowContentDistance, because it is checked fifth.
    missingId: {
      id = R.id.infoWindowContentAppToolbar;
      AppBarLayout infoWindowContentAppToolbar = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentAppToolbar == null) {
        break missingId;
      }

      id = R.id.infoWindowContentChoose;
      MaterialButton infoWindowContentChoose = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentChoose == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDescription;
      MaterialTextView infoWindowContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDescription == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDirectionsData;
      LinearLayout infoWindowContentDirectionsData = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDirectionsData == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDistance;
      MaterialTextView infoWindowContentDistance = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDistance == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDoctors;
      MaterialTextView infoWindowContentDoctors = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDoctors == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDoctorsScroll;
      NestedScrollView infoWindowContentDoctorsScroll = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDoctorsScroll == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDoctorsTitle;
      MaterialTextView infoWindowContentDoctorsTitle = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDoctorsTitle == null) {
        break missingId;
      }

      id = R.id.infoWindowContentName;
      MaterialTextView infoWindowContentName = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentName == null) {
        break missingId;
      }

      id = R.id.infoWindowContentToolbar;
      MaterialToolbar infoWindowContentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentToolbar == null) {
        break missingId;
      }

      id = R.id.infoWindowContentTravelTime;
      MaterialTextView infoWindowContentTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentTravelTime == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned non-null. The cast throws
      // ClassCastException if the view passed to bind is not a CoordinatorLayout.
      return new CovidVaccinePdsInfoWindowContentBinding((CoordinatorLayout) rootView,
          infoWindowContentAppToolbar, infoWindowContentChoose, infoWindowContentDescription,
          infoWindowContentDirectionsData, infoWindowContentDistance, infoWindowContentDoctors,
          infoWindowContentDoctorsScroll, infoWindowContentDoctorsTitle, infoWindowContentName,
          infoWindowContentToolbar, infoWindowContentTravelTime);
    }
    // Converts the stored id to its full resource name, such as
    // it.dorveto.rlgeoapp:id/infoWindowContentChoose, so the NullPointerException message names
    // the missing view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
