/*
 * Binds the fragment_confirm_input_field_reservation layout: a RelativeLayout root with two
 * buttons, a container, four text inputs and four TextInputLayouts. Both inflate overloads end in
 * bind, which looks up the eleven children in a fixed order. bind returns an immutable holder only
 * when every lookup succeeds. Otherwise it throws NullPointerException naming the first id it
 * could not find, and the views after that id are never checked.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentConfirmInputFieldReservationBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a view found below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnConfirm;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtEmailConfirm;

  @NonNull
  public final TextInputEditText edtNumber;

  @NonNull
  public final TextInputEditText edtNumberConfirm;

  @NonNull
  public final LinearLayout llInputContainer;

  /**
   * The four fields with the tv prefix are declared as TextInputLayout, and bind assigns its
   * lookups to that type, so views under those ids must be TextInputLayouts.
   */
  @NonNull
  public final TextInputLayout tvEmailConfirmError;

  @NonNull
  public final TextInputLayout tvEmailError;

  @NonNull
  public final TextInputLayout tvNumberConfirmError;

  @NonNull
  public final TextInputLayout tvNumberError;

  /**
   * Private, so instances exist only after bind has found every view; arguments are taken in the
   * same order bind passes them.
   */
  private FragmentConfirmInputFieldReservationBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnConfirm,
      @NonNull TextInputEditText edtEmail, @NonNull TextInputEditText edtEmailConfirm,
      @NonNull TextInputEditText edtNumber, @NonNull TextInputEditText edtNumberConfirm,
      @NonNull LinearLayout llInputContainer, @NonNull TextInputLayout tvEmailConfirmError,
      @NonNull TextInputLayout tvEmailError, @NonNull TextInputLayout tvNumberConfirmError,
      @NonNull TextInputLayout tvNumberError) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.edtEmail = edtEmail;
    this.edtEmailConfirm = edtEmailConfirm;
    this.edtNumber = edtNumber;
    this.edtNumberConfirm = edtNumberConfirm;
    this.llInputContainer = llInputContainer;
    this.tvEmailConfirmError = tvEmailConfirmError;
    this.tvEmailError = tvEmailError;
    this.tvNumberConfirmError = tvNumberConfirmError;
    this.tvNumberError = tvNumberError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmInputFieldReservationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Builds a detached root with no layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmInputFieldReservationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root itself; passing true would
    // return parent instead, and bind would look for the children in the wrong place.
    View root = inflater.inflate(R.layout.fragment_confirm_input_field_reservation, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmInputFieldReservationBinding bind(@NonNull View rootView) {
    // Leaving the labelled block means the view with the current id was not found.
    int id;
    missingId: {
      // Storing the id before each lookup lets the error path read back which check failed.
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      MaterialButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.edtEmail;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edtEmailConfirm;
      TextInputEditText edtEmailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (edtEmailConfirm == null) {
        break missingId;
      }

      id = R.id.edtNumber;
      TextInputEditText edtNumber = ViewBindings.findChildViewById(rootView, id);
      if (edtNumber == null) {
        break missingId;
      }

      id = R.id.edtNumberConfirm;
      TextInputEditText edtNumberConfirm = ViewBindings.findChildViewById(rootView, id);
      if (edtNumberConfirm == null) {
        break missingId;
      }

      id = R.id.llInputContainer;
      // The container is also looked up by id under the root; the inputs are found directly below
      // rootView rather than through it.
      LinearLayout llInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (llInputContainer == null) {
        break missingId;
      }

      id = R.id.tvEmailConfirmError;
      // Assignment casts the generic lookup result to the declared type, so a view of another
      // class under this id throws ClassCastException.
      TextInputLayout tvEmailConfirmError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailConfirmError == null) {
        break missingId;
      }

      id = R.id.tvEmailError;
      TextInputLayout tvEmailError = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailError == null) {
        break missingId;
      }

      id = R.id.tvNumberConfirmError;
      TextInputLayout tvNumberConfirmError = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberConfirmError == null) {
        break missingId;
      }

      id = R.id.tvNumberError;
      TextInputLayout tvNumberError = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberError == null) {
        break missingId;
      }

      // Only reached when all eleven lookups returned non-null views.
      return new FragmentConfirmInputFieldReservationBinding((RelativeLayout) rootView, btnCancel,
          btnConfirm, edtEmail, edtEmailConfirm, edtNumber, edtNumberConfirm, llInputContainer,
          tvEmailConfirmError, tvEmailError, tvNumberConfirmError, tvNumberError);
    }
    // Example: if btnConfirm is absent, btnCancel passes, id stays R.id.btnConfirm, and the
    // exception message carries that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
