/*
 * Binds the drive_in_available_slot_item layout, a MaterialCardView whose children show one
 * available slot. These include text fields for access type, date and time, distance, drive-in,
 * free counter and pop type, plus an icon, two LinearLayout label bars and a ConstraintLayout
 * Guideline. inflate creates the card and passes it to bind, the only path to the private
 * constructor. bind looks up all ten children in a fixed order, throws on the first one absent and
 * names it in the message, so every field of a built binding is non-null. The parent-taking
 * inflate overload suits list item views created inside a container that attaches them later.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

@SuppressWarnings("all")
public final class DriveInAvailableSlotItemBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView, unlike the dialog bindings. bind casts the root to this type, so
   * the layout's root must be a card.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView availableSlotAccessTypeDescription;

  @NonNull
  public final AppCompatImageView availableSlotAccessTypeIcon;

  @NonNull
  public final LinearLayout availableSlotBottomLabelBar;

  @NonNull
  public final MaterialTextView availableSlotDatetime;

  @NonNull
  public final MaterialTextView availableSlotDistance;

  @NonNull
  public final MaterialTextView availableSlotDriveIn;

  @NonNull
  public final MaterialTextView availableSlotFreeCounter;

  /**
   * A Guideline is a View in the hierarchy, so it is looked up and required like the visible
   * children. A layout without it fails to bind.
   */
  @NonNull
  public final Guideline availableSlotGuideline;

  @NonNull
  public final MaterialTextView availableSlotPopType;

  @NonNull
  public final LinearLayout availableSlotTopLabelBar;

  private DriveInAvailableSlotItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView availableSlotAccessTypeDescription,
      @NonNull AppCompatImageView availableSlotAccessTypeIcon,
      @NonNull LinearLayout availableSlotBottomLabelBar,
      @NonNull MaterialTextView availableSlotDatetime,
      @NonNull MaterialTextView availableSlotDistance,
      @NonNull MaterialTextView availableSlotDriveIn,
      @NonNull MaterialTextView availableSlotFreeCounter, @NonNull Guideline availableSlotGuideline,
      @NonNull MaterialTextView availableSlotPopType,
      @NonNull LinearLayout availableSlotTopLabelBar) {
    this.rootView = rootView;
    this.availableSlotAccessTypeDescription = availableSlotAccessTypeDescription;
    this.availableSlotAccessTypeIcon = availableSlotAccessTypeIcon;
    this.availableSlotBottomLabelBar = availableSlotBottomLabelBar;
    this.availableSlotDatetime = availableSlotDatetime;
    this.availableSlotDistance = availableSlotDistance;
    this.availableSlotDriveIn = availableSlotDriveIn;
    this.availableSlotFreeCounter = availableSlotFreeCounter;
    this.availableSlotGuideline = availableSlotGuideline;
    this.availableSlotPopType = availableSlotPopType;
    this.availableSlotTopLabelBar = availableSlotTopLabelBar;
  }

  /**
   * Returns the card type rather than View, so callers can use card-specific methods without
   * casting.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveInAvailableSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the card's layout attributes that need a parent's params are not
    // applied at inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveInAvailableSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false, so inflate returns the card itself. The parent, when given, only
    // supplies layout params, which matters for item views whose width and height come from the
    // layout.
    View root = inflater.inflate(R.layout.drive_in_available_slot_item, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveInAvailableSlotItemBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.availableSlotAccessTypeDescription;
      // findChildViewById returns a generic type, so each assignment casts implicitly. A child
      // with a matching id but another class throws ClassCastException instead of being reported
      // missing.
      MaterialTextView availableSlotAccessTypeDescription = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotAccessTypeDescription == null) {
        break missingId;
      }

      id = R.id.availableSlotAccessTypeIcon;
      AppCompatImageView availableSlotAccessTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotAccessTypeIcon == null) {
        break missingId;
      }

      id = R.id.availableSlotBottomLabelBar;
      // Both label bars must be LinearLayouts. A change of container type in the layout needs the
      // field types here to match.
      LinearLayout availableSlotBottomLabelBar = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotBottomLabelBar == null) {
        break missingId;
      }

      id = R.id.availableSlotDatetime;
      MaterialTextView availableSlotDatetime = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotDatetime == null) {
        break missingId;
      }

      id = R.id.availableSlotDistance;
      MaterialTextView availableSlotDistance = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotDistance == null) {
        break missingId;
      }

      id = R.id.availableSlotDriveIn;
      MaterialTextView availableSlotDriveIn = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotDriveIn == null) {
        break missingId;
      }

      id = R.id.availableSlotFreeCounter;
      MaterialTextView availableSlotFreeCounter = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotFreeCounter == null) {
        break missingId;
      }

      id = R.id.availableSlotGuideline;
      // Same check as for visible views: a null result sends control to the error path with id
      // pointing at the guideline.
      Guideline availableSlotGuideline = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotGuideline == null) {
        break missingId;
      }

      id = R.id.availableSlotPopType;
      MaterialTextView availableSlotPopType = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotPopType == null) {
        break missingId;
      }

      id = R.id.availableSlotTopLabelBar;
      LinearLayout availableSlotTopLabelBar = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotTopLabelBar == null) {
        break missingId;
      }

      // All ten lookups succeeded. The root is cast to MaterialCardView, which throws
      // ClassCastException if the layout root is another view type.
      return new DriveInAvailableSlotItemBinding((MaterialCardView) rootView,
          availableSlotAccessTypeDescription, availableSlotAccessTypeIcon,
          availableSlotBottomLabelBar, availableSlotDatetime, availableSlotDistance,
          availableSlotDriveIn, availableSlotFreeCounter, availableSlotGuideline,
          availableSlotPopType, availableSlotTopLabelBar);
    }
    // Example: with the first six children found and availableSlotFreeCounter absent, id holds
    // R.id.availableSlotFreeCounter. The message is "Missing required view with ID: " followed by
    // its package:type/entry name. Later children are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
