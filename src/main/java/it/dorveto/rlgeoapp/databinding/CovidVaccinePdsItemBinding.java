/*
 * Binds the list item card and exposes five text views: address, asl, distance, doctors and name.
 * inflate builds the card and always hands it to bind, which looks the five up in that order. The
 * binding is created only when all five are found; otherwise a NullPointerException names the
 * first one that is missing.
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

public final class CovidVaccinePdsItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Set once from bind's non-null lookup results and final, so these references stay tied to the
   * same view tree that getRoot returns.
   */
  @NonNull
  public final MaterialTextView address;

  @NonNull
  public final MaterialTextView asl;

  @NonNull
  public final MaterialTextView distance;

  @NonNull
  public final MaterialTextView doctors;

  @NonNull
  public final MaterialTextView name;

  private CovidVaccinePdsItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView address, @NonNull MaterialTextView asl,
      @NonNull MaterialTextView distance, @NonNull MaterialTextView doctors,
      @NonNull MaterialTextView name) {
    this.rootView = rootView;
    this.address = address;
    this.asl = asl;
    this.distance = distance;
    this.doctors = doctors;
    this.name = name;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccinePdsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccinePdsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it supplies layout params but does not take the card. Inflating with
    // true would return the parent instead of the card, which bind could not cast to
    // MaterialCardView, so the card is attached only by the guarded addView below.
    View root = inflater.inflate(R.layout.covid_vaccine_pds_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccinePdsItemBinding bind(@NonNull View rootView) {
    int id;
    // The order address, asl, distance, doctors, name decides which id is reported when several
    // are missing: if both doctors and name are absent, the message names doctors.
    missingId: {
      id = R.id.address;
      MaterialTextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.asl;
      MaterialTextView asl = ViewBindings.findChildViewById(rootView, id);
      if (asl == null) {
        break missingId;
      }

      id = R.id.distance;
      MaterialTextView distance = ViewBindings.findChildViewById(rootView, id);
      if (distance == null) {
        break missingId;
      }

      id = R.id.doctors;
      MaterialTextView doctors = ViewBindings.findChildViewById(rootView, id);
      if (doctors == null) {
        break missingId;
      }

      id = R.id.name;
      MaterialTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      return new CovidVaccinePdsItemBinding((MaterialCardView) rootView, address, asl, distance,
          doctors, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
