/*
 * Wraps the fragment_covid_vaccine_booked_code layout: a ConstraintLayout root plus six required
 * child views, among them a TextView, a LinearLayout, a TextInputLayout, a TextInputEditText and
 * two MaterialButtons. Construction goes through inflate or bind; bind resolves each id in order
 * and either returns a complete binding or throws a NullPointerException naming the first id it
 * could not find.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccineBookedCodeBinding implements ViewBinding {
  /**
   * Same object the caller receives from getRoot and, after inflate with attachToParent, the child
   * added to parent.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookedAlertLabel;

  @NonNull
  public final LinearLayout buttonsContainer;

  @NonNull
  public final TextInputLayout codeContainer;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final MaterialButton resetButton;

  /**
   * Arguments arrive in the order bind resolves them, and each is stored unchanged in the matching
   * final field.
   */
  private FragmentCovidVaccineBookedCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bookedAlertLabel, @NonNull LinearLayout buttonsContainer,
      @NonNull TextInputLayout codeContainer, @NonNull TextInputEditText codeInput,
      @NonNull MaterialButton continueButton, @NonNull MaterialButton resetButton) {
    this.rootView = rootView;
    this.bookedAlertLabel = bookedAlertLabel;
    this.buttonsContainer = buttonsContainer;
    this.codeContainer = codeContainer;
    this.codeInput = codeInput;
    this.continueButton = continueButton;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccineBookedCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent; the result is not attached to any view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCovidVaccineBookedCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attach false lets the inflater use parent for layout params while still
    // returning the layout's own root.
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_booked_code, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidVaccineBookedCodeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.bookedAlertLabel;
      // A lookup that finds a view of another class fails this assignment with a
      // ClassCastException rather than reporting a missing view.
      TextView bookedAlertLabel = ViewBindings.findChildViewById(rootView, id);
      if (bookedAlertLabel == null) {
        break missingId;
      }

      id = R.id.buttonsContainer;
      LinearLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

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

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      return new FragmentCovidVaccineBookedCodeBinding((ConstraintLayout) rootView, bookedAlertLabel,
          buttonsContainer, codeContainer, codeInput, continueButton, resetButton);
    }
    // For example, when bookedAlertLabel and codeInput are both absent, the break happens at the
    // first check, so only bookedAlertLabel is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
