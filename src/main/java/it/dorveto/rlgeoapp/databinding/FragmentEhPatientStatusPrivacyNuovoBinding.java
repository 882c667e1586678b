/*
 * Binds the fragment_eh_patient_status_privacy_nuovo layout to typed final fields, following the
 * same flow: inflate creates the root and calls bind, and bind resolves the children and builds
 * the binding. bind finds six children by id and takes one more field directly from the root. When
 * a lookup fails, it throws with the id of the first view it could not find.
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

public final class FragmentEhPatientStatusPrivacyNuovoBinding implements ViewBinding {
  /**
   * Top element of the layout; bind casts the passed view to ConstraintLayout before doing
   * anything else.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView: bind fills it from the cast root, not from a child lookup.
   */
  @NonNull
  public final ConstraintLayout bookCovidDriveInAppointment;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  /**
   * Typed as SwitchMaterial, so the view carrying this id in the layout must be of that class, or
   * the assignment in bind throws ClassCastException.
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
  public final MaterialButton scansiona;

  /**
   * Called only from bind once every lookup has returned a view, so all stored fields are
   * non-null.
   */
  private FragmentEhPatientStatusPrivacyNuovoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bookCovidDriveInAppointment,
      @NonNull ConstraintLayout buttonsContainer,
      @NonNull SwitchMaterial privacyAcceptanceButton,
      @NonNull LinearLayout privacyAcceptanceContainer,
      @NonNull MaterialTextView privacyAcceptanceMessage,
      @NonNull MaterialTextView privacyMessage, @NonNull MaterialButton scansiona) {
    this.rootView = rootView;
    this.bookCovidDriveInAppointment = bookCovidDriveInAppointment;
    this.buttonsContainer = buttonsContainer;
    this.privacyAcceptanceButton = privacyAcceptanceButton;
    this.privacyAcceptanceContainer = privacyAcceptanceContainer;
    this.privacyAcceptanceMessage = privacyAcceptanceMessage;
    this.privacyMessage = privacyMessage;
    this.scansiona = scansiona;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEhPatientStatusPrivacyNuovoBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent; the caller must attach the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEhPatientStatusPrivacyNuovoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only shapes the layout params, and the root is attached
    // below only on request.
    View root = inflater.inflate(R.layout.fragment_eh_patient_status_privacy_nuovo, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEhPatientStatusPrivacyNuovoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any missing child could be reported.
      ConstraintLayout bookCovidDriveInAppointment = (ConstraintLayout) rootView;

      // Each failed lookup breaks out of missingId with id still set, which leads to the throw
      // after the block.
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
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

      id = R.id.scansiona;
      MaterialButton scansiona = ViewBindings.findChildViewById(rootView, id);
      if (scansiona == null) {
        break missingId;
      }

      return new FragmentEhPatientStatusPrivacyNuovoBinding((ConstraintLayout) rootView,
          bookCovidDriveInAppointment, buttonsContainer, privacyAcceptanceButton,
          privacyAcceptanceContainer, privacyAcceptanceMessage, privacyMessage, scansiona);
    }
    // Turns the failing id into its resource name, so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
