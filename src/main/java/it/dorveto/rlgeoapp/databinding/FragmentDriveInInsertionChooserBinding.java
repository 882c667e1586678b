/*
 * Exposes the eleven named children of the fragment_drive_in_insertion_chooser layout as public
 * final fields, among them three Guidelines, two buttons, and a checkbox with its container and
 * text. inflate inflates the layout and forwards it to bind. bind resolves the ids one after
 * another in field order and throws on the first absent one. Otherwise it constructs the binding
 * from all of them, with the root cast to ConstraintLayout.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentDriveInInsertionChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested ConstraintLayout distinct from the root, which is held separately in rootView.
   */
  @NonNull
  public final ConstraintLayout buttonsContainer;

  /**
   * Guidelines are required like any other child: a layout without buttonsEnd, buttonsStart or
   * guideLine makes bind throw, even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline buttonsEnd;

  @NonNull
  public final Guideline buttonsStart;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final MaterialButton manualButton;

  @NonNull
  public final AppCompatImageView prescription;

  @NonNull
  public final MaterialCheckBox privacyAcceptanceButton;

  @NonNull
  public final LinearLayout privacyAcceptanceContainer;

  @NonNull
  public final MaterialTextView privacyAcceptanceMessage;

  @NonNull
  public final MaterialTextView privacyMessage;

  @NonNull
  public final MaterialButton scanButton;

  private FragmentDriveInInsertionChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsContainer, @NonNull Guideline buttonsEnd,
      @NonNull Guideline buttonsStart, @NonNull Guideline guideLine,
      @NonNull MaterialButton manualButton, @NonNull AppCompatImageView prescription,
      @NonNull MaterialCheckBox privacyAcceptanceButton,
      @NonNull LinearLayout privacyAcceptanceContainer,
      @NonNull MaterialTextView privacyAcceptanceMessage, @NonNull MaterialTextView privacyMessage,
      @NonNull MaterialButton scanButton) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.buttonsEnd = buttonsEnd;
    this.buttonsStart = buttonsStart;
    this.guideLine = guideLine;
    this.manualButton = manualButton;
    this.prescription = prescription;
    this.privacyAcceptanceButton = privacyAcceptanceButton;
    this.privacyAcceptanceContainer = privacyAcceptanceContainer;
    this.privacyAcceptanceMessage = privacyAcceptanceMessage;
    this.privacyMessage = privacyMessage;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveInInsertionChooserBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout params are derived from a container and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveInInsertionChooserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind casts to
    // ConstraintLayout. Attaching through addView afterwards requires parent to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drive_in_insertion_chooser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveInInsertionChooserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and each assigns id first, so a break leaves id on the failing
    // view. If both buttonsStart and scanButton are absent, only buttonsStart is reported, because
    // the block is left before scanButton is searched.
    missingId: {
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.buttonsEnd;
      Guideline buttonsEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonsEnd == null) {
        break missingId;
      }

      id = R.id.buttonsStart;
      Guideline buttonsStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonsStart == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.manualButton;
      MaterialButton manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.prescription;
      AppCompatImageView prescription = ViewBindings.findChildViewById(rootView, id);
      if (prescription == null) {
        break missingId;
      }

      // findChildViewById returns its result through a generic cast, so a view of another type
      // under this id fails with ClassCastException at this assignment.
      id = R.id.privacyAcceptanceButton;
      MaterialCheckBox privacyAcceptanceButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyAcceptanceButton == null) {
        break missingId;
      }

      id = R.id.privacyAcceptanceContainer;
      LinearLayout privacyAcceptanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyAcceptanceContainer == null) {
        break missingId;
      }

      id = R.id.privacyAcceptanceMessage;
      MaterialTextView privacyAcceptanceMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyAcceptanceMessage == null) {
        break missingId;
      }

      id = R.id.privacyMessage;
      MaterialTextView privacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessage == null) {
        break missingId;
      }

      id = R.id.scanButton;
      MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // All eleven children are non-null here, matching the @NonNull annotations on the fields.
      return new FragmentDriveInInsertionChooserBinding((ConstraintLayout) rootView, buttonsContainer,
          buttonsEnd, buttonsStart, guideLine, manualButton, prescription, privacyAcceptanceButton,
          privacyAcceptanceContainer, privacyAcceptanceMessage, privacyMessage, scanButton);
    }
    // Resolves the failing id to its resource name for the message; for example, one ending in
    // id/privacyMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
