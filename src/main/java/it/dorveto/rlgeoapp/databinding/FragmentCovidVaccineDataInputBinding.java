/*
 * Holds typed references to the views of the fragment_covid_vaccine_data_input layout: two text
 * fields and their containers, a banner image, a guideline, and the continue and reset buttons.
 * Callers reach these views without doing their own lookups. Either inflate overload builds the
 * view tree and hands it to bind. bind resolves each required child by id and builds the binding
 * only when all eight are found. Callers that already hold an inflated tree can call bind
 * directly.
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

public final class FragmentCovidVaccineDataInputBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot. It is a ConstraintLayout because bind casts the
   * supplied root to that class.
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
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentCovidVaccineDataInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull TextInputLayout fiscalNumberContainer,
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
  public static FragmentCovidVaccineDataInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so the parent only supplies layout parameters, then
   * adds the root itself when asked. Passing true with a null parent throws NullPointerException
   * at addView.
   */
  @NonNull
  public static FragmentCovidVaccineDataInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_data_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the eight views in a fixed order inside the labeled block, and the first null breaks
   * out with id still holding the failing id. For example, if continueButton and
   * fiscalNumberContainer are found but fiscalNumberInput is not, id equals R.id.fiscalNumberInput
   * when the block exits. A root that is not a ConstraintLayout passes every lookup and then fails
   * at the cast with ClassCastException.
   */
  @NonNull
  public static FragmentCovidVaccineDataInputBinding bind(@NonNull View rootView) {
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

      return new FragmentCovidVaccineDataInputBinding((ConstraintLayout) rootView, continueButton,
          fiscalNumberContainer, fiscalNumberInput, guideLine, healthCardNumberContainer,
          healthCardNumberInput, privacyBanner, resetButton);
    }
    // Reached only through a break. getResourceName turns the failing id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
