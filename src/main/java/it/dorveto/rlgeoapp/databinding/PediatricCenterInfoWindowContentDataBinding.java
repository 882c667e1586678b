/*
 * Binds the pediatric_center_info_window_content_data layout, a LinearLayout root with eight
 * children exposed as public final fields. These are a HorizontalScrollView, a nested
 * LinearLayout, two MaterialButtons and four MaterialTextViews. Both inflate overloads end in
 * bind. bind resolves all eight in a fixed order before the private constructor runs, so a
 * returned instance never has an unset field.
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

public final class PediatricCenterInfoWindowContentDataBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final MaterialTextView infoWindowContentTravelTime;

  private PediatricCenterInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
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

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PediatricCenterInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached and without
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PediatricCenterInfoWindowContentDataBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here. Attaching is the separate addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.pediatric_center_info_window_content_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PediatricCenterInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.infoWindowContentActionsContainer;
      // The HorizontalScrollView is looked up first. The lookup order fixes which id is reported
      // when more than one child is absent.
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
      // The generic lookup takes its type from the LinearLayout local. A differently typed element
      // with this id therefore throws ClassCastException at the assignment instead of reaching the
      // missing-view path.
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

      // Reached only when every lookup found its view. The LinearLayout cast of rootView is the
      // only check made on the root.
      return new PediatricCenterInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentDescription,
          infoWindowContentDirections, infoWindowContentDirectionsData, infoWindowContentDistance,
          infoWindowContentMap, infoWindowContentName, infoWindowContentTravelTime);
    }
    // Example: with infoWindowContentDistance missing, the break leaves id at
    // R.id.infoWindowContentDistance and the three later lookups are skipped. getResourceName then
    // gives the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so it propagates out of bind and both inflate overloads
    // without a throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
