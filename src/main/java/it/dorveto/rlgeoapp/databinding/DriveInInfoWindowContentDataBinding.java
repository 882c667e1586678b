/*
 * Wraps the drive_in_info_window_content_data layout: a LinearLayout root plus ten typed child
 * views (three buttons, five text views, a LinearLayout and a HorizontalScrollView). Callers
 * either inflate the layout or hand bind an already inflated root. bind looks up every child in a
 * fixed order and stops at the first one that is absent, reporting its full resource name in a
 * NullPointerException. Because the constructor is private and reached only from bind, every
 * instance holds ten non-null views. There is no other state, and each instance is tied to the one
 * view tree it was bound against.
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

public final class DriveInInfoWindowContentDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

  @NonNull
  public final MaterialButton infoWindowContentBook;

  @NonNull
  public final MaterialTextView infoWindowContentData;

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

  /**
   * Private, so the only way to get an instance is through bind, after every lookup has succeeded.
   * Each field is a direct reference into that inflated tree.
   */
  private DriveInInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialButton infoWindowContentBook,
      @NonNull MaterialTextView infoWindowContentData,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialButton infoWindowContentMap, @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentTravelTime) {
    this.rootView = rootView;
    this.infoWindowContentActionsContainer = infoWindowContentActionsContainer;
    this.infoWindowContentBook = infoWindowContentBook;
    this.infoWindowContentData = infoWindowContentData;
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
  public static DriveInInfoWindowContentDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false. The root gets no layout params from a parent and is never
    // attached; the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveInInfoWindowContentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached first and attaches afterwards, so the same root object reaches bind
    // whether or not it is attached. With a non-null parent and false, the parent only contributes
    // layout params.
    View root = inflater.inflate(R.layout.drive_in_info_window_content_data, parent, false);
    // attachToParent true with a null parent fails here on addView, so callers passing true must
    // also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveInInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      // Lookups run in field order, and the first null ends the block. For example, if both
      // infoWindowContentBook and infoWindowContentMap are absent, only infoWindowContentBook is
      // reported, because it is checked earlier. findChildViewById searches below rootView, so an
      // ID set on the root itself does not count.
      id = R.id.infoWindowContentActionsContainer;
      HorizontalScrollView infoWindowContentActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentActionsContainer == null) {
        break missingId;
      }

      id = R.id.infoWindowContentBook;
      MaterialButton infoWindowContentBook = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentBook == null) {
        break missingId;
      }

      id = R.id.infoWindowContentData;
      MaterialTextView infoWindowContentData = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentData == null) {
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

      // Reached only when all ten lookups are non-null. The cast requires the root to be a
      // LinearLayout, otherwise a ClassCastException is thrown.
      return new DriveInInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentBook, infoWindowContentData,
          infoWindowContentDescription, infoWindowContentDirections,
          infoWindowContentDirectionsData, infoWindowContentDistance, infoWindowContentMap,
          infoWindowContentName, infoWindowContentTravelTime);
    }
    // id still holds the ID of the lookup that failed. getResourceName turns it into the
    // "package:id/entry" form, e.g. it.dorveto.rlgeoapp:id/infoWindowContentMap when the map
    // button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
