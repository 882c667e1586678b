/*
 * Binds the LinearLayout inflated from health_house_info_window_content_data and keeps typed
 * references to ten of its children. These include a call button and a phone number text alongside
 * the name, description, distance, travel time, map and directions views. Either inflate overload
 * inflates the layout and passes the root to bind. bind looks each child up by id in a fixed order
 * and builds the instance through the private constructor only after all ten are found. Otherwise
 * it throws a NullPointerException naming the first absent id.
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

/**
 * Instances come only from bind, so each public field refers to a view that was present under the
 * root when bind ran, and the references are final.
 */
public final class HealthHouseInfoWindowContentDataBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot with its LinearLayout type intact.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

  /**
   * Looked up second in bind, right after the actions container. A layout lacking it fails on this
   * id even if later views are also missing.
   */
  @NonNull
  public final MaterialButton infoWindowContentCall;

  @NonNull
  public final MaterialTextView infoWindowContentDescription;

  @NonNull
  public final MaterialButton infoWindowContentDirections;

  /**
   * The only child typed as a LinearLayout. A view of another class under this id makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final LinearLayout infoWindowContentDirectionsData;

  @NonNull
  public final MaterialTextView infoWindowContentDistance;

  @NonNull
  public final MaterialButton infoWindowContentMap;

  @NonNull
  public final MaterialTextView infoWindowContentName;

  /**
   * A MaterialTextView, checked ninth, between the name and the travel time.
   */
  @NonNull
  public final MaterialTextView infoWindowContentPhoneNumber;

  @NonNull
  public final MaterialTextView infoWindowContentTravelTime;

  /**
   * Private constructor that copies its eleven arguments into the fields unchanged; it relies on
   * bind having ruled out nulls.
   */
  private HealthHouseInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialButton infoWindowContentCall,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialButton infoWindowContentMap, @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentPhoneNumber,
      @NonNull MaterialTextView infoWindowContentTravelTime) {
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
  }

  /**
   * Hands back the root passed to bind, typed as LinearLayout for callers that attach or display
   * it.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthHouseInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root is left detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthHouseInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, is used only to build layout params for the root. attachToRoot stays
    // false so the inflater returns the root itself, which bind needs, instead of the parent.
    View root = inflater.inflate(R.layout.health_house_info_window_content_data, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true; otherwise this call throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view carrying this layout's ids, but rootView must be a LinearLayout or the cast
   * at the end throws ClassCastException.
   */
  @NonNull
  public static HealthHouseInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is assigned before every lookup, so a break carries the id of the view that was not
      // found. For example, if the phone number view is absent, the first eight lookups pass, id
      // becomes R.id.infoWindowContentPhoneNumber, and the travel time lookup is skipped.
      id = R.id.infoWindowContentActionsContainer;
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

      // Runs only after all ten lookups returned non-null views.
      return new HealthHouseInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentCall, infoWindowContentDescription,
          infoWindowContentDirections, infoWindowContentDirectionsData, infoWindowContentDistance,
          infoWindowContentMap, infoWindowContentName, infoWindowContentPhoneNumber,
          infoWindowContentTravelTime);
    }
    // Resolves the numeric id into a readable package:id/entry name so the message names the
    // layout child that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing stops a half-built binding from escaping, and nothing found earlier is kept.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
