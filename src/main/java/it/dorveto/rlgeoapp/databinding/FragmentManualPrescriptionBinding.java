/*
 * Binds the fragment_manual_prescription layout, a ConstraintLayout root with six required views.
 * These are two TextInputLayout containers, two TextInputEditText inputs, and continue and reset
 * MaterialButtons. inflate loads the layout detached and optionally adds it to a parent, then
 * calls bind. bind resolves every id in a fixed order and returns a binding with all fields set,
 * or throws naming the first missing id.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentManualPrescriptionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout codeContainer;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextInputLayout fiscalNumberContainer;

  @NonNull
  public final TextInputEditText fiscalNumberInput;

  @NonNull
  public final MaterialButton resetButton;

  /**
   * Private, so instances come only from bind, which has confirmed every argument is non-null.
   */
  private FragmentManualPrescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout codeContainer, @NonNull TextInputEditText codeInput,
      @NonNull MaterialButton continueButton, @NonNull TextInputLayout fiscalNumberContainer,
      @NonNull TextInputEditText fiscalNumberInput, @NonNull MaterialButton resetButton) {
    this.rootView = rootView;
    this.codeContainer = codeContainer;
    this.codeInput = codeInput;
    this.continueButton = continueButton;
    this.fiscalNumberContainer = fiscalNumberContainer;
    this.fiscalNumberInput = fiscalNumberInput;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params. attachToParent true calls addView on it, so
    // a null parent is only allowed with false.
    View root = inflater.inflate(R.layout.fragment_manual_prescription, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualPrescriptionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the order codeContainer, codeInput, continueButton, fiscalNumberContainer,
    // fiscalNumberInput, resetButton. If codeInput and fiscalNumberInput are both missing, the
    // error names codeInput, because id is reassigned before each lookup and the first failure
    // exits the block.
    missingId: {
      id = R.id.codeContainer;
      TextInputLayout codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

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

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout; otherwise
      // ClassCastException is thrown here.
      return new FragmentManualPrescriptionBinding((ConstraintLayout) rootView, codeContainer,
          codeInput, continueButton, fiscalNumberContainer, fiscalNumberInput, resetButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The missing view is reported by its package:type/entry resource name rather than its numeric
    // id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
