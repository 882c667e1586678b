/*
 * Binds the fragment_manual_address layout: a LinearLayout root holding a TextInputLayout, a
 * TextInputEditText and two MaterialButtons. inflate creates the view tree and hands its root to
 * bind. bind resolves the four ids in a fixed order and produces the binding only when all are
 * present, so no public field is ever null.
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

public final class FragmentManualAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton manualAddressCancelBtn;

  @NonNull
  public final TextInputEditText manualAddressInput;

  @NonNull
  public final TextInputLayout manualAddressLabel;

  @NonNull
  public final MaterialButton manualAddressOkBtn;

  private FragmentManualAddressBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton manualAddressCancelBtn,
      @NonNull TextInputEditText manualAddressInput,
      @NonNull TextInputLayout manualAddressLabel,
      @NonNull MaterialButton manualAddressOkBtn) {
    this.rootView = rootView;
    this.manualAddressCancelBtn = manualAddressCancelBtn;
    this.manualAddressInput = manualAddressInput;
    this.manualAddressLabel = manualAddressLabel;
    this.manualAddressOkBtn = manualAddressOkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with parent used only for layout params. attachToParent true calls
    // addView on parent, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_manual_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualAddressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order of checks: cancel button, input, label, ok button. id is set before each lookup, so
      // the error names the first one absent: if the input is missing, the message ends with its
      // resource name even when the label is missing too.
      id = R.id.manualAddressCancelBtn;
      MaterialButton manualAddressCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualAddressCancelBtn == null) {
        break missingId;
      }

      id = R.id.manualAddressInput;
      TextInputEditText manualAddressInput = ViewBindings.findChildViewById(rootView, id);
      if (manualAddressInput == null) {
        break missingId;
      }

      id = R.id.manualAddressLabel;
      TextInputLayout manualAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (manualAddressLabel == null) {
        break missingId;
      }

      id = R.id.manualAddressOkBtn;
      MaterialButton manualAddressOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualAddressOkBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout with another top element type throws
      // ClassCastException here.
      return new FragmentManualAddressBinding((LinearLayout) rootView, manualAddressCancelBtn,
          manualAddressInput, manualAddressLabel, manualAddressOkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a binding never exists with an unresolved field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
