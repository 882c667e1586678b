/*
 * Binds the views of the primary_care_center_info_window_content_data layout to typed fields, so
 * callers read them without their own id lookups. A caller either inflates the layout through one
 * of the two inflate methods, both of which end in bind, or passes an already inflated root
 * straight to bind. bind looks up each of the eleven child ids in turn and builds an instance
 * through the private constructor only when all are found. Otherwise it throws a
 * NullPointerException naming the first id it could not find. Fields are final and set once, so an
 * instance never changes which views it points to.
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

public final class PrimaryCareCenterInfoWindowContentDataBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it receives to LinearLayout, so a
   * root of any other type fails there with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

  @NonNull
  public final MaterialTextView infoWindowContentArea;

  @NonNull
  public final MaterialButton infoWindowContentCall;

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
  public final MaterialTextView infoWindowContentPhoneNumber;

  @NonNull
  public final MaterialTextView infoWindowContentTravelTime;

  private PrimaryCareCenterInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialTextView infoWindowContentArea, @NonNull MaterialButton infoWindowContentCall,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialButton infoWindowContentMap, @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentPhoneNumber,
      @NonNull MaterialTextView infoWindowContentTravelTime) {
    this.rootView = rootView;
    this.infoWindowContentActionsContainer = infoWindowContentActionsContainer;
    this.infoWindowContentArea = infoWindowContentArea;
    this.infoWindowContentCall = infoWindowContentCall;
    this.infoWindowContentDescription = infoWindowContentDescription;
    this.infoWindowContentDirections = infoWindowContentDirections;
    this.infoWindowContentDirectionsData = infoWindowContentDirectionsData;
    this.infoWindowContentDistance = infoWindowContentDistance;
    this.infoWindowContentMap = infoWindowContentMap;
    this.infoWindowContentName = infoWindowContentName;
    this.infoWindowContentPhoneNumber = infoWindowContentPhoneNumber;
    this.infoWindowContentTravelTime = infoWindowContentTravelTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and attaches nothing, so the root gets no layout params from a parent
   * and stays detached until the caller adds it to a hierarchy.
   */
  @NonNull
  public static PrimaryCareCenterInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passes parent to the inflater but always with attach false, so parent only supplies layout
   * params for the root, and attaching happens below through addView instead. attachToParent true
   * needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static PrimaryCareCenterInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.primary_care_center_info_window_content_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks run in field order and stop at the first view not found. For example, if both
   * infoWindowContentCall and infoWindowContentName are absent, the exception names the Call id,
   * because it is checked third and the Name id ninth. A view in the layout without one of these
   * ids is simply ignored.
   */
  @NonNull
  public static PrimaryCareCenterInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    // Every break out of this block skips the return, so reaching the line after the block means
    // the current id was not found under rootView.
    missingId: {
      id = R.id.infoWindowContentActionsContainer;
      HorizontalScrollView infoWindowContentActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentActionsContainer == null) {
        break missingId;
      }

      id = R.id.infoWindowContentArea;
      MaterialTextView infoWindowContentArea = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentArea == null) {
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

      return new PrimaryCareCenterInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentArea, infoWindowContentCall,
          infoWindowContentDescription, infoWindowContentDirections,
          infoWindowContentDirectionsData, infoWindowContentDistance, infoWindowContentMap,
          infoWindowContentName, infoWindowContentPhoneNumber, infoWindowContentTravelTime);
    }
    // getResourceName turns the int id back into its package:type/name form for the message.
    // Callers see a NullPointerException for any layout that lacks a required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
