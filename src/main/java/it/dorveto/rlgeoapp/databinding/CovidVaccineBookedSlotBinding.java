/*
 * Binds the covid_vaccine_booked_slot layout, a MaterialCardView holding three MaterialTextViews,
 * so callers can set its text directly. inflate creates the card without letting the inflater
 * attach it, adds it to the parent only when asked, and then delegates to bind. bind can also be
 * called on an existing card. All three children must exist, or bind throws before any instance is
 * built.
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

public final class CovidVaccineBookedSlotBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView slotDate;

  @NonNull
  public final MaterialTextView slotLabel;

  @NonNull
  public final MaterialTextView slotVaccine;

  private CovidVaccineBookedSlotBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView slotDate, @NonNull MaterialTextView slotLabel,
      @NonNull MaterialTextView slotVaccine) {
    this.rootView = rootView;
    this.slotDate = slotDate;
    this.slotLabel = slotLabel;
    this.slotVaccine = slotVaccine;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccineBookedSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccineBookedSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covid_vaccine_booked_slot, parent, false);
    if (attachToParent) {
      // Passing attachToParent true with a null parent fails here with NullPointerException,
      // because inflate does not check the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccineBookedSlotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // slotDate, slotLabel and slotVaccine are checked in that order. The first absent one stops
      // the search, and its ID stays in id for the message.
      id = R.id.slotDate;
      MaterialTextView slotDate = ViewBindings.findChildViewById(rootView, id);
      if (slotDate == null) {
        break missingId;
      }

      id = R.id.slotLabel;
      MaterialTextView slotLabel = ViewBindings.findChildViewById(rootView, id);
      if (slotLabel == null) {
        break missingId;
      }

      id = R.id.slotVaccine;
      MaterialTextView slotVaccine = ViewBindings.findChildViewById(rootView, id);
      if (slotVaccine == null) {
        break missingId;
      }

      return new CovidVaccineBookedSlotBinding((MaterialCardView) rootView, slotDate, slotLabel,
          slotVaccine);
    }
    // Turns the numeric ID into its resource name so the failure message identifies the view by
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
