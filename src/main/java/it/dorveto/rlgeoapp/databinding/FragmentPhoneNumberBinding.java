/*
 * Gives typed access to the fragment_phone_number layout under a LinearLayout root. The layout has
 * two text inputs, each inside its own TextInputLayout, for entering and confirming a phone
 * number, plus cancel and continue buttons. The inflate overloads create the view tree and hand it
 * to bind. bind looks up all six children and builds the binding only when each one is present. A
 * missing child stops bind at once, and its resource name goes into the thrown exception.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentPhoneNumberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * The input and its TextInputLayout are bound under separate IDs, so both must exist in the
   * layout for bind to succeed.
   */
  @NonNull
  public final TextInputEditText confirmPhoneNumberInput;

  @NonNull
  public final TextInputLayout confirmPhoneNumberLabel;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextInputEditText phoneNumberInput;

  @NonNull
  public final TextInputLayout phoneNumberLabel;

  private FragmentPhoneNumberBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton cancelButton,
      @NonNull TextInputEditText confirmPhoneNumberInput,
      @NonNull TextInputLayout confirmPhoneNumberLabel, @NonNull MaterialButton continueButton,
      @NonNull TextInputEditText phoneNumberInput, @NonNull TextInputLayout phoneNumberLabel) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmPhoneNumberInput = confirmPhoneNumberInput;
    this.confirmPhoneNumberLabel = confirmPhoneNumberLabel;
    this.continueButton = continueButton;
    this.phoneNumberInput = phoneNumberInput;
    this.phoneNumberLabel = phoneNumberLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here the parent is used only for layout params during inflation; the view is attached
    // afterwards by addView, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneNumberBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Lookups follow field order: if confirmPhoneNumberLabel and phoneNumberInput were both
    // missing, the exception would name confirmPhoneNumberLabel, the earlier one.
    missingId: {
      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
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

      id = R.id.phoneNumberInput;
      // findChildViewById infers its type from this variable, so a view with this ID that is not a
      // TextInputEditText throws ClassCastException instead of being reported as missing.
      TextInputEditText phoneNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberInput == null) {
        break missingId;
      }

      id = R.id.phoneNumberLabel;
      TextInputLayout phoneNumberLabel = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberLabel == null) {
        break missingId;
      }

      // Requires a LinearLayout root; any other type raises ClassCastException.
      return new FragmentPhoneNumberBinding((LinearLayout) rootView, cancelButton,
          confirmPhoneNumberInput, confirmPhoneNumberLabel, continueButton, phoneNumberInput,
          phoneNumberLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
