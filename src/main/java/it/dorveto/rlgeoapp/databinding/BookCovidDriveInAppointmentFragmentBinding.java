/*
 * Binds the book_covid_drive_in_appointment_fragment layout, exposing the root under a second name
 * along with two containers, two buttons, a privacy switch, its container and two message texts.
 * inflate builds the tree detached and passes it to bind. bind resolves seven children by id in
 * field declaration order and either returns the binding or throws NullPointerException carrying
 * the resource name of the first id not found. All fields are public and final and are set only
 * through the private constructor, so a binding never has a null view.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class BookCovidDriveInAppointmentFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView: bind takes it from the root itself instead of
   * searching, so the two fields always hold the same view.
   */
  @NonNull
  public final ConstraintLayout bookCovidDriveInAppointment;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final LinearLayout llImageContainer;

  @NonNull
  public final MaterialButton manualButton;

  /**
   * Typed as a SwitchMaterial, so it holds a checked state rather than acting as a plain button.
   */
  @NonNull
  public final SwitchMaterial privacyAcceptanceButton;

  @NonNull
  public final LinearLayout privacyAcceptanceContainer;

  @NonNull
  public final MaterialTextView privacyAcceptanceMessage;

  @NonNull
  public final MaterialTextView privacyMessage;

  @NonNull
  public final MaterialButton scanButton;

  private BookCovidDriveInAppointmentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bookCovidDriveInAppointment,
      @NonNull ConstraintLayout buttonsContainer, @NonNull LinearLayout llImageContainer,
      @NonNull MaterialButton manualButton, @NonNull SwitchMaterial privacyAcceptanceButton,
      @NonNull LinearLayout privacyAcceptanceContainer,
      @NonNull MaterialTextView privacyAcceptanceMessage, @NonNull MaterialTextView privacyMessage,
      @NonNull MaterialButton scanButton) {
    this.rootView = rootView;
    this.bookCovidDriveInAppointment = bookCovidDriveInAppointment;
    this.buttonsContainer = buttonsContainer;
    this.llImageContainer = llImageContainer;
    this.manualButton = manualButton;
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
  public static BookCovidDriveInAppointmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BookCovidDriveInAppointmentFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build the root's layout parameters; attachment
    // happens explicitly afterwards and needs a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.book_covid_drive_in_appointment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookCovidDriveInAppointmentFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The outer view is used directly for this field; the cast throws ClassCastException if the
      // root is not a ConstraintLayout, before any child lookup runs.
      ConstraintLayout bookCovidDriveInAppointment = (ConstraintLayout) rootView;

      // From here on, id tracks the current lookup. The root cast above never sets id, so a
      // failure can only report one of the seven child ids.
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.llImageContainer;
      LinearLayout llImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (llImageContainer == null) {
        break missingId;
      }

      id = R.id.manualButton;
      MaterialButton manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.privacyAcceptanceButton;
      SwitchMaterial privacyAcceptanceButton = ViewBindings.findChildViewById(rootView, id);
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

      // scanButton is looked up last, so it is reported missing only when all six earlier children
      // were found.
      id = R.id.scanButton;
      MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      return new BookCovidDriveInAppointmentFragmentBinding((ConstraintLayout) rootView,
          bookCovidDriveInAppointment, buttonsContainer, llImageContainer, manualButton,
          privacyAcceptanceButton, privacyAcceptanceContainer, privacyAcceptanceMessage,
          privacyMessage, scanButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
