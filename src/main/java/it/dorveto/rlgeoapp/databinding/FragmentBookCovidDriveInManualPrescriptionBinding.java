/*
 * Binds fragment_book_covid_drive_in_manual_prescription to a RelativeLayout root with two buttons
 * and two label and input pairs, one for a code and one for a fiscal number. inflate builds the
 * tree and hands it to bind, which finds the six views by ID in a fixed order. bind constructs the
 * binding only when every lookup succeeds, and otherwise throws a NullPointerException naming the
 * first ID it could not find. Each label is a MaterialTextView and each input a TextInputEditText,
 * so code using these fields reads text from the input fields, not the labels.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentBookCovidDriveInManualPrescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnBook;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialTextView codeContainer;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final MaterialTextView fiscalNumberContainer;

  @NonNull
  public final TextInputEditText fiscalNumberInput;

  private FragmentBookCovidDriveInManualPrescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnBook, @NonNull MaterialButton btnCancel,
      @NonNull MaterialTextView codeContainer, @NonNull TextInputEditText codeInput,
      @NonNull MaterialTextView fiscalNumberContainer,
      @NonNull TextInputEditText fiscalNumberInput) {
    this.rootView = rootView;
    this.btnBook = btnBook;
    this.btnCancel = btnCancel;
    this.codeContainer = codeContainer;
    this.codeInput = codeInput;
    this.fiscalNumberContainer = fiscalNumberContainer;
    this.fiscalNumberInput = fiscalNumberInput;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCovidDriveInManualPrescriptionBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment; the caller is responsible for adding getRoot to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCovidDriveInManualPrescriptionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflating with attachToRoot false keeps the return value the layout root; parent, if
    // non-null, only contributes layout params.
    View root = inflater.inflate(R.layout.fragment_book_covid_drive_in_manual_prescription, parent, false);
    // The only use of parent, so passing null is valid only when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCovidDriveInManualPrescriptionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Buttons are checked first, then each label before its input; if codeInput and
      // fiscalNumberInput are both absent, codeInput is reported.
      id = R.id.btnBook;
      MaterialButton btnBook = ViewBindings.findChildViewById(rootView, id);
      if (btnBook == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.codeContainer;
      MaterialTextView codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.fiscalNumberContainer;
      MaterialTextView fiscalNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberContainer == null) {
        break missingId;
      }

      id = R.id.fiscalNumberInput;
      TextInputEditText fiscalNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberInput == null) {
        break missingId;
      }

      // Runs only after all six views were found; the cast requires the layout root to be a
      // RelativeLayout.
      return new FragmentBookCovidDriveInManualPrescriptionBinding((RelativeLayout) rootView, btnBook,
          btnCancel, codeContainer, codeInput, fiscalNumberContainer, fiscalNumberInput);
    }
    // id still holds the failed ID here because no assignment follows the lookup that broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
