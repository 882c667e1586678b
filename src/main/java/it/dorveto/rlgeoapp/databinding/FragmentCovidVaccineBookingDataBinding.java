/*
 * Gives typed access to the fragment_covid_vaccine_booking_data layout: its ConstraintLayout root,
 * four MaterialTextView fields and one MaterialButton. inflate creates the tree and forwards its
 * root to bind. bind fetches the five views one by one and builds the binding only if none is
 * missing; otherwise it throws a NullPointerException with the missing id's resource name.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccineBookingDataBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the given root to ConstraintLayout, failing with a
   * ClassCastException for any other root type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView code;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final MaterialTextView firstPart;

  @NonNull
  public final MaterialTextView secondPart;

  @NonNull
  public final MaterialTextView title;

  private FragmentCovidVaccineBookingDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView code, @NonNull MaterialButton continueButton,
      @NonNull MaterialTextView firstPart, @NonNull MaterialTextView secondPart,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.code = code;
    this.continueButton = continueButton;
    this.firstPart = firstPart;
    this.secondPart = secondPart;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccineBookingDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCovidVaccineBookingDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Getting the layout root back, not parent, depends on attach being false here; addView below
    // then does the attaching.
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_booking_data, parent, false);
    if (attachToParent) {
      // parent cannot be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidVaccineBookingDataBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.code;
      // code is checked first, so when it is absent the later views are never looked up and the
      // error names code.
      MaterialTextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.firstPart;
      MaterialTextView firstPart = ViewBindings.findChildViewById(rootView, id);
      if (firstPart == null) {
        break missingId;
      }

      id = R.id.secondPart;
      MaterialTextView secondPart = ViewBindings.findChildViewById(rootView, id);
      if (secondPart == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // All five references are non-null here and are stored together with the cast root.
      return new FragmentCovidVaccineBookingDataBinding((ConstraintLayout) rootView, code,
          continueButton, firstPart, secondPart, title);
    }
    // getResourceName turns the numeric id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
