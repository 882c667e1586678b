/*
 * Binds the LinearLayout inflated from health_card_centers_info_window_content_data and keeps
 * typed references to eight of its child views, so callers reach them as fields instead of
 * repeating id lookups. Both inflate overloads inflate the layout and pass the root to bind. bind
 * finds each child by id in a fixed order and calls the private constructor only once every lookup
 * has succeeded. A missing child ends bind with a NullPointerException that names its id.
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
 * An instance exists only after bind has found all eight children, so every public field holds a
 * non-null view found under the root, and none is ever reassigned.
 */
public final class HealthCardCentersInfoWindowContentDataBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which returns it already typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

  @NonNull
  public final MaterialTextView infoWindowContentDescription;

  @NonNull
  public final MaterialButton infoWindowContentDirections;

  /**
   * Unlike the text and button fields it is a LinearLayout. If the view with this id has another
   * class, the assignment in bind fails with ClassCastException instead of yielding null.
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
  public final MaterialTextView infoWindowContentTravelTime;

  /**
   * Private, so bind is the only way to build an instance. It stores the arguments as given and
   * checks nothing, because bind has already rejected nulls.
   */
  private HealthCardCentersInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialButton infoWindowContentMap, @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentTravelTime) {
    this.rootView = rootView;
    this.infoWindowContentActionsContainer = infoWindowContentActionsContainer;
    this.infoWindowContentDescription = infoWindowContentDescription;
    this.infoWindowContentDirections = infoWindowContentDirections;
    this.infoWindowContentDirectionsData = infoWindowContentDirectionsData;
    this.infoWindowContentDistance = infoWindowContentDistance;
    this.infoWindowContentMap = infoWindowContentMap;
    this.infoWindowContentName = infoWindowContentName;
    this.infoWindowContentTravelTime = infoWindowContentTravelTime;
  }

  /**
   * Returns the view bind received, cast to LinearLayout; this is the view to attach or hand to
   * whatever shows the content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthCardCentersInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays unattached, so the
    // caller must place it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthCardCentersInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout params for the root,
    // and attaching is done by hand below, so bind always receives the inflated root rather than
    // the parent that LayoutInflater would return when attaching.
    View root = inflater.inflate(R.layout.health_card_centers_info_window_content_data, parent, false);
    if (attachToParent) {
      // Passing true with a null parent throws NullPointerException here, so callers that attach
      // must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a view inflated elsewhere. rootView must be a LinearLayout, or the cast in the
   * final return throws ClassCastException.
   */
  @NonNull
  public static HealthCardCentersInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Each step sets id before its lookup, so a null result breaks out with id naming exactly
      // that view. For example, if the description view is missing, id holds
      // R.id.infoWindowContentDescription and the five later lookups never run.
      id = R.id.infoWindowContentActionsContainer;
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

      id = R.id.infoWindowContentTravelTime;
      MaterialTextView infoWindowContentTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentTravelTime == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned views.
      return new HealthCardCentersInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentDescription,
          infoWindowContentDirections, infoWindowContentDirectionsData, infoWindowContentDistance,
          infoWindowContentMap, infoWindowContentName, infoWindowContentTravelTime);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message,
    // such as one ending in id/infoWindowContentDescription.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a partly filled binding is never returned; views found before the
    // failure are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
