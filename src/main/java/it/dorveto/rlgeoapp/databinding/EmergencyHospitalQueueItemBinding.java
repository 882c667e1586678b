/*
 * Holds typed references to the views of the emergency_hospital_queue_item card layout: a title
 * plus five icon and label pairs, one pair for each of blue, green, red, white and yellow. Both
 * inflate overloads end in bind, which looks up the eleven children. Only bind reaches the private
 * constructor, so every instance has all fields set. The binding stores nothing beyond these final
 * view references.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class EmergencyHospitalQueueItemBinding implements ViewBinding {
  /**
   * The card at the root of the layout; bind casts the given view to MaterialCardView, so a
   * different root type throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The icon and label fields pair up by colour; bind resolves all five icons first, then all five
   * labels, then title.
   */
  @NonNull
  public final AppCompatImageView iconBlue;

  @NonNull
  public final AppCompatImageView iconGreen;

  @NonNull
  public final AppCompatImageView iconRed;

  @NonNull
  public final AppCompatImageView iconWhite;

  @NonNull
  public final AppCompatImageView iconYellow;

  @NonNull
  public final MaterialTextView labelBlue;

  @NonNull
  public final MaterialTextView labelGreen;

  @NonNull
  public final MaterialTextView labelRed;

  @NonNull
  public final MaterialTextView labelWhite;

  @NonNull
  public final MaterialTextView labelYellow;

  @NonNull
  public final MaterialTextView title;

  /**
   * Reachable only from bind, after every argument has been checked for null.
   */
  private EmergencyHospitalQueueItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView iconBlue, @NonNull AppCompatImageView iconGreen,
      @NonNull AppCompatImageView iconRed, @NonNull AppCompatImageView iconWhite,
      @NonNull AppCompatImageView iconYellow, @NonNull MaterialTextView labelBlue,
      @NonNull MaterialTextView labelGreen, @NonNull MaterialTextView labelRed,
      @NonNull MaterialTextView labelWhite, @NonNull MaterialTextView labelYellow,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.iconBlue = iconBlue;
    this.iconGreen = iconGreen;
    this.iconRed = iconRed;
    this.iconWhite = iconWhite;
    this.iconYellow = iconYellow;
    this.labelBlue = labelBlue;
    this.labelGreen = labelGreen;
    this.labelRed = labelRed;
    this.labelWhite = labelWhite;
    this.labelYellow = labelYellow;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static EmergencyHospitalQueueItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmergencyHospitalQueueItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the card itself; parent, when given, only
    // shapes its layout params.
    View root = inflater.inflate(R.layout.emergency_hospital_queue_item, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmergencyHospitalQueueItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // A null from any lookup leaves this block early, so id still names the view that failed when
    // the throw below runs.
    missingId: {
      id = R.id.iconBlue;
      // A view under this id that is not an AppCompatImageView throws ClassCastException on
      // assignment instead of being reported as missing.
      AppCompatImageView iconBlue = ViewBindings.findChildViewById(rootView, id);
      if (iconBlue == null) {
        break missingId;
      }

      id = R.id.iconGreen;
      AppCompatImageView iconGreen = ViewBindings.findChildViewById(rootView, id);
      if (iconGreen == null) {
        break missingId;
      }

      id = R.id.iconRed;
      AppCompatImageView iconRed = ViewBindings.findChildViewById(rootView, id);
      if (iconRed == null) {
        break missingId;
      }

      id = R.id.iconWhite;
      AppCompatImageView iconWhite = ViewBindings.findChildViewById(rootView, id);
      if (iconWhite == null) {
        break missingId;
      }

      id = R.id.iconYellow;
      AppCompatImageView iconYellow = ViewBindings.findChildViewById(rootView, id);
      if (iconYellow == null) {
        break missingId;
      }

      id = R.id.labelBlue;
      MaterialTextView labelBlue = ViewBindings.findChildViewById(rootView, id);
      if (labelBlue == null) {
        break missingId;
      }

      id = R.id.labelGreen;
      MaterialTextView labelGreen = ViewBindings.findChildViewById(rootView, id);
      if (labelGreen == null) {
        break missingId;
      }

      id = R.id.labelRed;
      MaterialTextView labelRed = ViewBindings.findChildViewById(rootView, id);
      if (labelRed == null) {
        break missingId;
      }

      id = R.id.labelWhite;
      MaterialTextView labelWhite = ViewBindings.findChildViewById(rootView, id);
      if (labelWhite == null) {
        break missingId;
      }

      id = R.id.labelYellow;
      MaterialTextView labelYellow = ViewBindings.findChildViewById(rootView, id);
      if (labelYellow == null) {
        break missingId;
      }

      // title is checked last, so it is reported only when all ten icon and label views were
      // found.
      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new EmergencyHospitalQueueItemBinding((MaterialCardView) rootView, iconBlue, iconGreen,
          iconRed, iconWhite, iconYellow, labelBlue, labelGreen, labelRed, labelWhite, labelYellow,
          title);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
