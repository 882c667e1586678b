/*
 * Binds the fragment_covid_vaccine_booked_cf layout, whose root is a ConstraintLayout, to typed
 * references for its eight required views. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout, optionally attaches it, then calls bind; bind can
 * also be used alone on an already inflated root. bind checks ids in declaration order and stops
 * at the first missing view, so only that one id is reported even if several are absent.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccineBookedCfBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextInputLayout fiscalNumberContainer;

  @NonNull
  public final TextInputEditText fiscalNumberInput;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final TextInputLayout healthCardNumberContainer;

  @NonNull
  public final TextInputEditText healthCardNumberInput;

  @NonNull
  public final AppCompatImageView privacyBanner;

  @NonNull
  public final MaterialButton resetButton;

  /**
   * Only bind calls this constructor, after every lookup has succeeded, so each public field is
   * non-null for the binding's lifetime.
   */
  private FragmentCovidVaccineBookedCfBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton,
      @NonNull TextInputLayout fiscalNumberContainer,
      @NonNull TextInputEditText fiscalNumberInput, @NonNull Guideline guideLine,
      @NonNull TextInputLayout healthCardNumberContainer,
      @NonNull TextInputEditText healthCardNumberInput,
      @NonNull AppCompatImageView privacyBanner, @NonNull MaterialButton resetButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.fiscalNumberContainer = fiscalNumberContainer;
    this.fiscalNumberInput = fiscalNumberInput;
    this.guideLine = guideLine;
    this.healthCardNumberContainer = healthCardNumberContainer;
    this.healthCardNumberInput = healthCardNumberInput;
    this.privacyBanner = privacyBanner;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccineBookedCfBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is inflated without a container's layout params and stays detached;
    // the caller adds it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCovidVaccineBookedCfBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag passed to the inflater stays false because with true it would return parent,
    // and bind would then search the wrong view and cast it.
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_booked_cf, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidVaccineBookedCfBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.fiscalNumberContainer;
      TextInputLayout fiscalNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberContainer == null) {
        break missingId;
      }

      id = R.id.fiscalNumberInput;
      TextInputEditText fiscalNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberInput == null) {
        break missingId;
      }

      id = R.id.guideLine;
      // A Guideline is found by id like any other view, so a layout without guideLine fails bind
      // even though a Guideline draws nothing.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.healthCardNumberContainer;
      TextInputLayout healthCardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (healthCardNumberContainer == null) {
        break missingId;
      }

      id = R.id.healthCardNumberInput;
      TextInputEditText healthCardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (healthCardNumberInput == null) {
        break missingId;
      }

      id = R.id.privacyBanner;
      AppCompatImageView privacyBanner = ViewBindings.findChildViewById(rootView, id);
      if (privacyBanner == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; the cast assumes the root is a
      // ConstraintLayout.
      return new FragmentCovidVaccineBookedCfBinding((ConstraintLayout) rootView, continueButton,
          fiscalNumberContainer, fiscalNumberInput, guideLine, healthCardNumberContainer,
          healthCardNumberInput, privacyBanner, resetButton);
    }
    // id is the last one assigned before the break; for example, if only resetButton is absent,
    // seven lookups pass and the message names resetButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
