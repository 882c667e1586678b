/*
 * Binds the locked slot item card and gives access to five text views: pdSAddress, pdSAsl,
 * pdSName, slotDate and slotVaccine. inflate builds the card and always delegates to bind. bind
 * finds the five children in declaration order and constructs the binding only when each one
 * resolves, which keeps the public fields non-null for the object's lifetime.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class CovidVaccineLockedSlotItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView pdSAddress;

  @NonNull
  public final MaterialTextView pdSAsl;

  @NonNull
  public final MaterialTextView pdSName;

  @NonNull
  public final MaterialTextView slotDate;

  @NonNull
  public final MaterialTextView slotVaccine;

  /**
   * Private, so instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private CovidVaccineLockedSlotItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView pdSAddress, @NonNull MaterialTextView pdSAsl,
      @NonNull MaterialTextView pdSName, @NonNull MaterialTextView slotDate,
      @NonNull MaterialTextView slotVaccine) {
    this.rootView = rootView;
    this.pdSAddress = pdSAddress;
    this.pdSAsl = pdSAsl;
    this.pdSName = pdSName;
    this.slotDate = slotDate;
    this.slotVaccine = slotVaccine;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccineLockedSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccineLockedSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covid_vaccine_locked_slot_item, parent, false);
    // A true attachToParent with a null parent reaches parent.addView and throws
    // NullPointerException; the one-argument overload avoids this by passing false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccineLockedSlotItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order pdSAddress, pdSAsl, pdSName, slotDate, slotVaccine. Because id is
    // overwritten before each one, only the first absent view is reported even if several are
    // missing. For example, a layout lacking both slotDate and slotVaccine gives a message naming
    // slotDate.
    missingId: {
      id = R.id.pdSAddress;
      MaterialTextView pdSAddress = ViewBindings.findChildViewById(rootView, id);
      if (pdSAddress == null) {
        break missingId;
      }

      id = R.id.pdSAsl;
      MaterialTextView pdSAsl = ViewBindings.findChildViewById(rootView, id);
      if (pdSAsl == null) {
        break missingId;
      }

      id = R.id.pdSName;
      MaterialTextView pdSName = ViewBindings.findChildViewById(rootView, id);
      if (pdSName == null) {
        break missingId;
      }

      id = R.id.slotDate;
      MaterialTextView slotDate = ViewBindings.findChildViewById(rootView, id);
      if (slotDate == null) {
        break missingId;
      }

      id = R.id.slotVaccine;
      MaterialTextView slotVaccine = ViewBindings.findChildViewById(rootView, id);
      if (slotVaccine == null) {
        break missingId;
      }

      return new CovidVaccineLockedSlotItemBinding((MaterialCardView) rootView, pdSAddress, pdSAsl,
          pdSName, slotDate, slotVaccine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
