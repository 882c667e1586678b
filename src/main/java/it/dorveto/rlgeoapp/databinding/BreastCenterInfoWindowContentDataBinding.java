/*
 * Binds the breast_center_info_window_content_data layout, a LinearLayout root with text views
 * named for name, type, description, phone number, distance and travel time, plus call, directions
 * and map buttons and a horizontal scroll view. inflate builds the tree without attaching it and
 * forwards it to bind. bind fetches eleven children by id and fails on the first one that is
 * absent. Callers fill the texts and wire the buttons through the public final fields; this class
 * sets no content or listeners itself.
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

public final class BreastCenterInfoWindowContentDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as its own field next to the buttons, so it can be handled as a unit, for example
   * hidden, without touching each button.
   */
  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

  @NonNull
  public final MaterialButton infoWindowContentCall;

  @NonNull
  public final MaterialTextView infoWindowContentDescription;

  @NonNull
  public final MaterialButton infoWindowContentDirections;

  /**
   * A LinearLayout, distinct from the infoWindowContentDirections button; the names are similar
   * but the types differ, so picking the wrong one fails at compile time rather than at runtime.
   */
  @NonNull
  public final LinearLayout infoWindowContentDirectionsData;

  @NonNull
  public final MaterialTextView infoWindowContentDistance;

  @NonNull
  public final MaterialButton infoWindowContentMap;

  @NonNull
  public final MaterialTextView infoWindowContentName;

  @NonNull
  public final MaterialTextView infoWindowContentPhoneNumber;

  @NonNull
  public final MaterialTextView infoWindowContentTravelTime;

  @NonNull
  public final MaterialTextView infoWindowContentType;

  private BreastCenterInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialButton infoWindowContentCall,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialButton infoWindowContentMap, @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentPhoneNumber,
      @NonNull MaterialTextView infoWindowContentTravelTime,
      @NonNull MaterialTextView infoWindowContentType) {
    this.rootView = rootView;
    this.infoWindowContentActionsContainer = infoWindowContentActionsContainer;
    this.infoWindowContentCall = infoWindowContentCall;
    this.infoWindowContentDescription = infoWindowContentDescription;
    this.infoWindowContentDirections = infoWindowContentDirections;
    this.infoWindowContentDirectionsData = infoWindowContentDirectionsData;
    this.infoWindowContentDistance = infoWindowContentDistance;
    this.infoWindowContentMap = infoWindowContentMap;
    this.infoWindowContentName = infoWindowContentName;
    this.infoWindowContentPhoneNumber = infoWindowContentPhoneNumber;
    this.infoWindowContentTravelTime = infoWindowContentTravelTime;
    this.infoWindowContentType = infoWindowContentType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BreastCenterInfoWindowContentDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BreastCenterInfoWindowContentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout parameters because attach is always false here; a caller
    // asking for attachToParent true must pass a non-null parent for the addView call.
    View root = inflater.inflate(R.layout.breast_center_info_window_content_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BreastCenterInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The eleven lookups run in field declaration order, from the actions container first to the
    // type last, and id always holds the lookup in progress. The message after the block therefore
    // names exactly the first absent view: if infoWindowContentMap is missing and all earlier
    // views are present, its resource name is reported, and name, phone number, travel time and
    // type are never searched.
    missingId: {
      id = R.id.infoWindowContentActionsContainer;
      // findChildViewById is generic, so the result is typed by the variable it is assigned to; a
      // view with this id but another class throws ClassCastException here, not the missing-id
      // error.
      HorizontalScrollView infoWindowContentActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentActionsContainer == null) {
        break missingId;
      }

      id = R.id.infoWindowContentCall;
      MaterialButton infoWindowContentCall = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentCall == null) {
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

      // The root is cast last, so if it is not a LinearLayout, the ClassCastException comes only
      // after all children were found.
      return new BreastCenterInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentCall, infoWindowContentDescription,
          infoWindowContentDirections, infoWindowContentDirectionsData, infoWindowContentDistance,
          infoWindowContentMap, infoWindowContentName, infoWindowContentPhoneNumber,
          infoWindowContentTravelTime, infoWindowContentType);
    }
    // getResourceName gives the full package:type/entry name, so a missing type view produces a
    // message ending in id/infoWindowContentType.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
