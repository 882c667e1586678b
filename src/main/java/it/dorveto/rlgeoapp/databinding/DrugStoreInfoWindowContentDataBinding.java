/*
 * Wraps the drug_store_info_window_content_data layout: a LinearLayout root plus twelve typed
 * child views (four buttons, six text views, a LinearLayout and a HorizontalScrollView). Callers
 * either inflate the layout through one of the two inflate overloads or pass an existing root to
 * bind. bind resolves each child in a fixed order; the first one that is absent aborts
 * construction with a NullPointerException carrying its full resource name. The constructor is
 * reached only from bind, so an instance exists only when all twelve lookups have succeeded. Each
 * instance holds references into a single view tree and keeps no other state.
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

public final class DrugStoreInfoWindowContentDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalScrollView infoWindowContentActionsContainer;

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
  public final MaterialTextView infoWindowContentEmail;

  @NonNull
  public final MaterialButton infoWindowContentMap;

  @NonNull
  public final MaterialTextView infoWindowContentName;

  @NonNull
  public final MaterialTextView infoWindowContentPhoneNumber;

  @NonNull
  public final MaterialButton infoWindowContentSendEmail;

  @NonNull
  public final MaterialTextView infoWindowContentTravelTime;

  /**
   * Private and called only from bind, so every field is a non-null child of the given root. The
   * argument order matches the field order, and the call in bind must keep the same order because
   * several parameters share a type.
   */
  private DrugStoreInfoWindowContentDataBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalScrollView infoWindowContentActionsContainer,
      @NonNull MaterialButton infoWindowContentCall,
      @NonNull MaterialTextView infoWindowContentDescription,
      @NonNull MaterialButton infoWindowContentDirections,
      @NonNull LinearLayout infoWindowContentDirectionsData,
      @NonNull MaterialTextView infoWindowContentDistance,
      @NonNull MaterialTextView infoWindowContentEmail,
      @NonNull MaterialButton infoWindowContentMap, @NonNull MaterialTextView infoWindowContentName,
      @NonNull MaterialTextView infoWindowContentPhoneNumber,
      @NonNull MaterialButton infoWindowContentSendEmail,
      @NonNull MaterialTextView infoWindowContentTravelTime) {
    this.rootView = rootView;
    this.infoWindowContentActionsContainer = infoWindowContentActionsContainer;
    this.infoWindowContentCall = infoWindowContentCall;
    this.infoWindowContentDescription = infoWindowContentDescription;
    this.infoWindowContentDirections = infoWindowContentDirections;
    this.infoWindowContentDirectionsData = infoWindowContentDirectionsData;
    this.infoWindowContentDistance = infoWindowContentDistance;
    this.infoWindowContentEmail = infoWindowContentEmail;
    this.infoWindowContentMap = infoWindowContentMap;
    this.infoWindowContentName = infoWindowContentName;
    this.infoWindowContentPhoneNumber = infoWindowContentPhoneNumber;
    this.infoWindowContentSendEmail = infoWindowContentSendEmail;
    this.infoWindowContentTravelTime = infoWindowContentTravelTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrugStoreInfoWindowContentDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no parent layout params and is left unattached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrugStoreInfoWindowContentDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself. A non-null parent only supplies layout params
    // here, and any attaching happens in the next step.
    View root = inflater.inflate(R.layout.drug_store_info_window_content_data, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrugStoreInfoWindowContentDataBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      // Children are checked in field order, and only the first missing one is reported. For
      // example, if infoWindowContentEmail and infoWindowContentSendEmail are both absent, the
      // message names infoWindowContentEmail, because it is checked earlier. A matching ID on
      // rootView itself is not found, because findChildViewById searches its children.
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

      id = R.id.infoWindowContentEmail;
      MaterialTextView infoWindowContentEmail = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentEmail == null) {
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

      id = R.id.infoWindowContentSendEmail;
      MaterialButton infoWindowContentSendEmail = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentSendEmail == null) {
        break missingId;
      }

      id = R.id.infoWindowContentTravelTime;
      MaterialTextView infoWindowContentTravelTime = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentTravelTime == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null. The cast needs the root to be a
      // LinearLayout, otherwise a ClassCastException is thrown instead of the NullPointerException
      // below.
      return new DrugStoreInfoWindowContentDataBinding((LinearLayout) rootView,
          infoWindowContentActionsContainer, infoWindowContentCall, infoWindowContentDescription,
          infoWindowContentDirections, infoWindowContentDirectionsData, infoWindowContentDistance,
          infoWindowContentEmail, infoWindowContentMap, infoWindowContentName,
          infoWindowContentPhoneNumber, infoWindowContentSendEmail, infoWindowContentTravelTime);
    }
    // id is the ID of the failed lookup. getResourceName yields the "package:id/entry" form, e.g.
    // it.dorveto.rlgeoapp:id/infoWindowContentCall if the call button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
