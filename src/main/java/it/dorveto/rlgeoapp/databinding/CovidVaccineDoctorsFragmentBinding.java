/*
 * Inflates or wraps the doctors fragment layout and gives typed references to its close image, its
 * list and its name text under a ConstraintLayout root. Both inflate overloads end in bind. bind
 * looks up the three children by id in a fixed order and builds the instance only when all of them
 * exist, so every public field is non-null once an object exists.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class CovidVaccineDoctorsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView doctorsClose;

  @NonNull
  public final RecyclerView doctorsList;

  @NonNull
  public final MaterialTextView doctorsName;

  private CovidVaccineDoctorsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView doctorsClose, @NonNull RecyclerView doctorsList,
      @NonNull MaterialTextView doctorsName) {
    this.rootView = rootView;
    this.doctorsClose = doctorsClose;
    this.doctorsList = doctorsList;
    this.doctorsName = doctorsName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccineDoctorsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccineDoctorsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params for the new root without
    // adding it, and it returns the new root rather than the parent, which bind needs. The addView
    // below then attaches the root only on request; a true flag with a null parent throws
    // NullPointerException there.
    View root = inflater.inflate(R.layout.covid_vaccine_doctors_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccineDoctorsFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it holding the first missing view's id. For
    // example, if doctors_close is found but doctorsList is absent, the message names doctorsList.
    missingId: {
      id = R.id.doctors_close;
      AppCompatImageView doctorsClose = ViewBindings.findChildViewById(rootView, id);
      if (doctorsClose == null) {
        break missingId;
      }

      id = R.id.doctorsList;
      RecyclerView doctorsList = ViewBindings.findChildViewById(rootView, id);
      if (doctorsList == null) {
        break missingId;
      }

      id = R.id.doctors_name;
      MaterialTextView doctorsName = ViewBindings.findChildViewById(rootView, id);
      if (doctorsName == null) {
        break missingId;
      }

      return new CovidVaccineDoctorsFragmentBinding((ConstraintLayout) rootView, doctorsClose,
          doctorsList, doctorsName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
