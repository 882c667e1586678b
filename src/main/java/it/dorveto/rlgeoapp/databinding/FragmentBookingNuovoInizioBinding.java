/*
 * Holds typed references to the views of the fragment_booking_nuovo_inizio layout, so callers
 * reach them through fields instead of repeated lookups. Both inflate overloads end in bind, and
 * bind can also be called directly on a root that is already inflated. bind checks the required
 * child ids in a fixed order. It either builds an immutable instance holding all of them or throws
 * as soon as one is absent. The root view also fills bookCovidDriveInAppointment, so that field
 * and getRoot return the same ConstraintLayout.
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

public final class FragmentBookingNuovoInizioBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the same object as
   * bookCovidDriveInAppointment.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind casts the root view itself into this field.
   */
  @NonNull
  public final ConstraintLayout bookCovidDriveInAppointment;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final MaterialButton gestisci;

  @NonNull
  public final MaterialButton prenota;

  @NonNull
  public final SwitchMaterial privacyAcceptanceButton;

  @NonNull
  public final LinearLayout privacyAcceptanceContainer;

  @NonNull
  public final MaterialTextView privacyAcceptanceMessage;

  @NonNull
  public final MaterialTextView privacyMessage;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FragmentBookingNuovoInizioBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bookCovidDriveInAppointment,
      @NonNull ConstraintLayout buttonsContainer, @NonNull MaterialButton gestisci,
      @NonNull MaterialButton prenota, @NonNull SwitchMaterial privacyAcceptanceButton,
      @NonNull LinearLayout privacyAcceptanceContainer,
      @NonNull MaterialTextView privacyAcceptanceMessage,
      @NonNull MaterialTextView privacyMessage) {
    this.rootView = rootView;
    this.bookCovidDriveInAppointment = bookCovidDriveInAppointment;
    this.buttonsContainer = buttonsContainer;
    this.gestisci = gestisci;
    this.prenota = prenota;
    this.privacyAcceptanceButton = privacyAcceptanceButton;
    this.privacyAcceptanceContainer = privacyAcceptanceContainer;
    this.privacyAcceptanceMessage = privacyAcceptanceMessage;
    this.privacyMessage = privacyMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookingNuovoInizioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookingNuovoInizioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the inflater uses parent only to build layout params and
    // returns the layout's own root; when attaching it would return the parent, and bind would
    // then get the wrong view.
    View root = inflater.inflate(R.layout.fragment_booking_nuovo_inizio, parent, false);
    // When attaching, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookingNuovoInizioBinding bind(@NonNull View rootView) {
    // Leaving the labelled block means the view with the current id was not found.
    int id;
    missingId: {
      ConstraintLayout bookCovidDriveInAppointment = (ConstraintLayout) rootView;

      // Each step stores its id before the lookup so the code after the block knows which view was
      // missing.
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.gestisci;
      MaterialButton gestisci = ViewBindings.findChildViewById(rootView, id);
      if (gestisci == null) {
        break missingId;
      }

      id = R.id.prenota;
      MaterialButton prenota = ViewBindings.findChildViewById(rootView, id);
      if (prenota == null) {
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

      return new FragmentBookingNuovoInizioBinding((ConstraintLayout) rootView,
          bookCovidDriveInAppointment, buttonsContainer, gestisci, prenota, privacyAcceptanceButton,
          privacyAcceptanceContainer, privacyAcceptanceMessage, privacyMessage);
    }
    // Example: if prenota is absent, id still holds R.id.prenota, getResourceName yields a name of
    // the form it.dorveto.rlgeoapp:id/prenota, and the exception names it; the views after it are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
