/*
 * Binds the covid_vaccine_doctor_item layout, a ConstraintLayout root holding one required
 * MaterialTextView named doctor. inflate always inflates detached, attaches the view to the parent
 * itself when asked, and passes the root to bind. bind fails with a NullPointerException naming
 * the ID if the text view is absent.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class CovidVaccineDoctorItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView doctor;

  private CovidVaccineDoctorItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView doctor) {
    this.rootView = rootView;
    this.doctor = doctor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccineDoctorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccineDoctorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covid_vaccine_doctor_item, parent, false);
    // Because inflation was detached, the binding's root is the new item view and not the parent,
    // whether or not it is attached here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccineDoctorItemBinding bind(@NonNull View rootView) {
    // findChildViewById searches only below rootView, so a root that itself carries this ID still
    // fails the check.
    int id = R.id.doctor;
    MaterialTextView doctor = ViewBindings.findChildViewById(rootView, id);
    if (doctor == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Reached only when doctor was found; the cast throws ClassCastException if rootView is not a
    // ConstraintLayout.
    return new CovidVaccineDoctorItemBinding((ConstraintLayout) rootView, doctor);
  }
}
