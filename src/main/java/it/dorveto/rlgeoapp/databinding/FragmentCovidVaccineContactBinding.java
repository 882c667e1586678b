/*
 * Binds the fragment_covid_vaccine_contact layout, whose root is a ScrollView rather than a
 * ConstraintLayout, to ten required views: two MaterialButtons, four TextInputLayout fields and
 * four TextInputEditText fields. inflate builds the layout and passes its root to bind. bind looks
 * up the ten ids in alphabetical field order and stops at the first one missing, throwing a
 * NullPointerException with its name; otherwise it returns a binding holding all of them. getRoot
 * returns the ScrollView type, so callers need no cast.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccineContactBinding implements ViewBinding {
  /**
   * Typed as ScrollView; bind casts the given root to ScrollView, so a layout with another root
   * class fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton cancelButton;

  @NonNull
  public final TextInputEditText confirmEmailInput;

  @NonNull
  public final TextInputLayout confirmEmailLabel;

  @NonNull
  public final TextInputEditText confirmPhoneNumberInput;

  @NonNull
  public final TextInputLayout confirmPhoneNumberLabel;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLabel;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final TextInputLayout phoneNumberLabel;

  /**
   * Parameter order matches the lookup order in bind; each value goes into the same-named final
   * field.
   */
  private FragmentCovidVaccineContactBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton cancelButton, @NonNull TextInputEditText confirmEmailInput,
      @NonNull TextInputLayout confirmEmailLabel,
      @NonNull TextInputEditText confirmPhoneNumberInput,
      @NonNull TextInputLayout confirmPhoneNumberLabel, @NonNull MaterialButton continueButton,
      @NonNull TextInputEditText emailInput, @NonNull TextInputLayout emailLabel,
      @NonNull TextInputEditText phoneNumberInput, @NonNull TextInputLayout phoneNumberLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmEmailInput = confirmEmailInput;
    this.confirmEmailLabel = confirmEmailLabel;
    this.confirmPhoneNumberInput = confirmPhoneNumberInput;
    this.confirmPhoneNumberLabel = confirmPhoneNumberLabel;
    this.continueButton = continueButton;
    this.emailInput = emailInput;
    this.emailLabel = emailLabel;
    this.phoneNumberInput = phoneNumberInput;
    this.phoneNumberLabel = phoneNumberLabel;
  }

  /**
   * Narrows the ViewBinding return type from View to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccineContactBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root is built without a container's layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCovidVaccineContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, since it would then return parent instead of the
    // ScrollView that bind must receive.
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_contact, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidVaccineContactBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.cancelButton;
      // findChildViewById searches under rootView for the id; a null result triggers the break,
      // with id still set to this value.
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirmEmailInput;
      TextInputEditText confirmEmailInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailInput == null) {
        break missingId;
      }

      id = R.id.confirmEmailLabel;
      TextInputLayout confirmEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmEmailLabel == null) {
        break missingId;
      }

      id = R.id.confirmPhoneNumberInput;
      TextInputEditText confirmPhoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPhoneNumberInput == null) {
        break missingId;
      }

      id = R.id.confirmPhoneNumberLabel;
      TextInputLayout confirmPhoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (confirmPhoneNumberLabel == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.emailInput;
      // emailInput and confirmEmailInput are separate ids; finding one says nothing about the
      // other.
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.emailLabel;
      TextInputLayout emailLabel = ViewBindings.findChildViewById(rootView, id);
      if (emailLabel == null) {
        break missingId;
      }

      id = R.id.phoneNumberInput;
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.phoneNumberLabel;
      TextInputLayout phoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabel == null) {
        break missingId;
      }

      // All ten lookups passed; the root is cast to ScrollView to match the field type.
      return new FragmentCovidVaccineContactBinding((ScrollView) rootView, cancelButton,
          confirmEmailInput, confirmEmailLabel, confirmPhoneNumberInput, confirmPhoneNumberLabel,
          continueButton, emailInput, emailLabel, phoneNumberInput, phoneNumberLabel);
    }
    // For example, a layout that has both email views but no phoneNumberInput passes eight checks,
    // and the message names phoneNumberInput, in the form package:id/phoneNumberInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
