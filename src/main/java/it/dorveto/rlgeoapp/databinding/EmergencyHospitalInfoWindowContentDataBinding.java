/*
 * Wraps the views of the emergency_hospital_info_window_content_data layout so callers reach each
 * child through a typed field instead of repeated id lookups. Both inflate overloads end in bind,
 * which finds all ten child views by id. Only bind calls the private constructor, so an instance
 * exists only once every field has been resolved. The binding keeps no state beyond these final
 * view references. A layout lacking any required child makes bind throw rather than return a
 * partial binding.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class EmergencyHospitalInfoWindowContentDataBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the passed view to ScrollView, so a root
   * of another type fails there with ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field below is final and is assigned only from a non-null lookup in bind, so
   * callers can use it without null checks for the life of the binding.
   */
  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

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
  public final MaterialTextView infoWindowContentPatient;

  @NonNull
  public final MaterialTextView infoWindowContentTravelTime;

  @NonNull
  public final MaterialTextView infoWindowContentType;

  /**
   * Private so that bind is the only way in; it stores the references and does no checks of its
   * own.
   */
  private EmergencyHospitalInfoWindowContentDataBinding(@NonNull ScrollView rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialButton infoWindowContentMap, @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentPatient,
      @NonNull MaterialTextView infoWindowContentTravelTime,
      @NonNull MaterialTextView infoWindowContentType) {
    this.rootView = rootView;
    this.infoWindowContentActionsContainer = infoWindowContentActionsContainer;
    this.infoWindowContentDescription = infoWindowContentDescription;
    this.infoWindowContentDirections = infoWindowContentDirections;
    this.infoWindowContentDirectionsData = infoWindowContentDirectionsData;
    this.infoWindowContentDistance = infoWindowContentDistance;
    this.infoWindowContentMap = infoWindowContentMap;
    this.infoWindowContentName = infoWindowContentName;
    this.infoWindowContentPatient = infoWindowContentPatient;
    this.infoWindowContentTravelTime = infoWindowContentTravelTime;
    this.infoWindowContentType = infoWindowContentType;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container; same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static EmergencyHospitalInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyHospitalInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always passed as false, so the parent only supplies layout params and root is the
    // inflated layout itself rather than the parent that LayoutInflater returns when it attaches;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.emergency_hospital_info_window_content_data, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required child under rootView and builds the binding, or throws naming the
   * first child that is absent.
   */
  @NonNull
  public static EmergencyHospitalInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Each failed lookup breaks out of this labeled block, which skips the return, so control
    // falls to the throw with id still set to the view that was not found.
    missingId: {
      id = R.id.infoWindowContentActionsContainer;
      // findChildViewById is generic, so a view found under this id but of a different class fails
      // with ClassCastException at this assignment instead of returning null.
      HorizontalScrollView infoWindowContentActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentActionsContainer == null) {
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

      id = R.id.infoWindowContentPatient;
      MaterialTextView infoWindowContentPatient = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentPatient == null) {
        break missingId;
      }

      id = R.id.infoWindowContentTravelTime;
      MaterialTextView infoWindowContentTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentTravelTime == null) {
        break missingId;
      }

      // Lookups run in field order, so only the first gap is reported: if both the description and
      // type views were missing, the message names infoWindowContentDescription and the type
      // lookup never runs.
      id = R.id.infoWindowContentType;
      MaterialTextView infoWindowContentType = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentType == null) {
        break missingId;
      }

      return new EmergencyHospitalInfoWindowContentDataBinding((ScrollView) rootView,
          infoWindowContentActionsContainer, infoWindowContentDescription,
          infoWindowContentDirections, infoWindowContentDirectionsData, infoWindowContentDistance,
          infoWindowContentMap, infoWindowContentName, infoWindowContentPatient,
          infoWindowContentTravelTime, infoWindowContentType);
    }
    // getResourceName turns the numeric id into its full resource name, so the message carries a
    // readable package:id/name string instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
