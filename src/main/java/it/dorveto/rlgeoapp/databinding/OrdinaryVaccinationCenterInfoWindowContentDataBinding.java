/*
 * Binds the ordinary_vaccination_center_info_window_content_data layout, a LinearLayout root with
 * fourteen named children exposed as public final fields. These are a HorizontalScrollView, a
 * nested LinearLayout, three MaterialButtons and nine MaterialTextViews. inflate builds the view
 * tree and hands it to bind, and bind can also be called alone on a tree inflated elsewhere.
 * Either way, bind resolves every child before constructing, so an instance exists only when all
 * fourteen were found.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class OrdinaryVaccinationCenterInfoWindowContentDataBinding implements ViewBinding {
  /**
   * Private, so callers reach it only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

  @NonNull
  public final MaterialTextView infoWindowContentBooking;

  @NonNull
  public final MaterialButton infoWindowContentCall;

  @NonNull
  public final MaterialTextView infoWindowContentContact;

  @NonNull
  public final MaterialTextView infoWindowContentDescription;

  @NonNull
  public final MaterialButton infoWindowContentDirections;

  @NonNull
  public final LinearLayout infoWindowContentDirectionsData;

  @NonNull
  public final MaterialTextView infoWindowContentDistance;

  @NonNull
  public final MaterialButton infoWindowContentMap;

  @NonNull
  public final MaterialTextView infoWindowContentName;

  @NonNull
  public final MaterialTextView infoWindowContentOpeningHour;

  @NonNull
  public final MaterialTextView infoWindowContentPhoneNumber;

  @NonNull
  public final MaterialTextView infoWindowContentTravelTime;

  @NonNull
  public final MaterialTextView infoWindowContentType;

  private OrdinaryVaccinationCenterInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialTextView infoWindowContentBooking,
      @NonNull MaterialButton infoWindowContentCall,
      @NonNull MaterialTextView infoWindowContentContact,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialButton infoWindowContentMap,
      @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentOpeningHour,
      @NonNull MaterialTextView infoWindowContentPhoneNumber,
      @NonNull MaterialTextView infoWindowContentTravelTime,
      @NonNull MaterialTextView infoWindowContentType) {
    this.rootView = rootView;
    this.infoWindowContentActionsContainer = infoWindowContentActionsContainer;
    this.infoWindowContentBooking = infoWindowContentBooking;
    this.infoWindowContentCall = infoWindowContentCall;
    this.infoWindowContentContact = infoWindowContentContact;
    this.infoWindowContentDescription = infoWindowContentDescription;
    this.infoWindowContentDirections = infoWindowContentDirections;
    this.infoWindowContentDirectionsData = infoWindowContentDirectionsData;
    this.infoWindowContentDistance = infoWindowContentDistance;
    this.infoWindowContentMap = infoWindowContentMap;
    this.infoWindowContentName = infoWindowContentName;
    this.infoWindowContentOpeningHour = infoWindowContentOpeningHour;
    this.infoWindowContentPhoneNumber = infoWindowContentPhoneNumber;
    this.infoWindowContentTravelTime = infoWindowContentTravelTime;
    this.infoWindowContentType = infoWindowContentType;
  }

  /**
   * The covariant return narrows ViewBinding's View to LinearLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrdinaryVaccinationCenterInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no LayoutParams from a parent and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrdinaryVaccinationCenterInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent generate LayoutParams for the root
    // without adding it. The addView below does the attaching, so attachToParent true with a null
    // parent ends in a NullPointerException.
    View root = inflater.inflate(R.layout.ordinary_vaccination_center_info_window_content_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrdinaryVaccinationCenterInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in a fixed order, starting with the actions container. That order decides
      // which id the error names when several children are absent.
      id = R.id.infoWindowContentActionsContainer;
      HorizontalScrollView infoWindowContentActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentActionsContainer == null) {
        break missingId;
      }

      id = R.id.infoWindowContentBooking;
      MaterialTextView infoWindowContentBooking = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentBooking == null) {
        break missingId;
      }

      id = R.id.infoWindowContentCall;
      // The generic lookup takes its type from the MaterialButton local. A layout element of
      // another type with this id therefore fails with ClassCastException at this assignment,
      // rather than reaching the missing-view path.
      MaterialButton infoWindowContentCall = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentCall == null) {
        break missingId;
      }

      id = R.id.infoWindowContentContact;
      MaterialTextView infoWindowContentContact = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentContact == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDescription;
      MaterialTextView infoWindowContentDescription = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDescription == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDirections;
      MaterialButton infoWindowContentDirections = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDirections == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDirectionsData;
      // The same applies to this nested LinearLayout: only a LinearLayout or a subclass is
      // accepted for this id.
      LinearLayout infoWindowContentDirectionsData = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDirectionsData == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDistance;
      MaterialTextView infoWindowContentDistance = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDistance == null) {
        break missingId;
      }

      id = R.id.infoWindowContentMap;
      MaterialButton infoWindowContentMap = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentMap == null) {
        break missingId;
      }

      id = R.id.infoWindowContentName;
      MaterialTextView infoWindowContentName = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentName == null) {
        break missingId;
      }

      id = R.id.infoWindowContentOpeningHour;
      MaterialTextView infoWindowContentOpeningHour = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentOpeningHour == null) {
        break missingId;
      }

      id = R.id.infoWindowContentPhoneNumber;
      MaterialTextView infoWindowContentPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentPhoneNumber == null) {
        break missingId;
      }

      id = R.id.infoWindowContentTravelTime;
      MaterialTextView infoWindowContentTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentTravelTime == null) {
        break missingId;
      }

      id = R.id.infoWindowContentType;
      MaterialTextView infoWindowContentType = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentType == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups returned non-null. The cast of rootView to
      // LinearLayout is the only check made on the root itself.
      return new OrdinaryVaccinationCenterInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentBooking, infoWindowContentCall,
          infoWindowContentContact, infoWindowContentDescription, infoWindowContentDirections,
          infoWindowContentDirectionsData, infoWindowContentDistance, infoWindowContentMap,
          infoWindowContentName, infoWindowContentOpeningHour, infoWindowContentPhoneNumber,
          infoWindowContentTravelTime, infoWindowContentType);
    }
    // Example: if infoWindowContentMap is missing, id was last set to R.id.infoWindowContentMap
    // and the five lookups after it never ran. getResourceName then turns that id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so it propagates out of bind and both inflate overloads
    // without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
