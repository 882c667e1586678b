/*
 * Binds the fragment_manual_city layout, a LinearLayout root with a TextInputLayout, a
 * TextInputEditText and two MaterialButtons. inflate builds the view tree and passes its root to
 * bind. bind looks up each required id in turn and constructs the binding only after all four
 * succeed; otherwise it throws with the first missing id.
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

public final class FragmentManualCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton manualCityCancelBtn;

  @NonNull
  public final TextInputEditText manualCityInput;

  @NonNull
  public final TextInputLayout manualCityLabel;

  @NonNull
  public final MaterialButton manualCityOkBtn;

  private FragmentManualCityBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton manualCityCancelBtn, @NonNull TextInputEditText manualCityInput,
      @NonNull TextInputLayout manualCityLabel, @NonNull MaterialButton manualCityOkBtn) {
    this.rootView = rootView;
    this.manualCityCancelBtn = manualCityCancelBtn;
    this.manualCityInput = manualCityInput;
    this.manualCityLabel = manualCityLabel;
    this.manualCityOkBtn = manualCityOkBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the root detached while letting parent shape its layout params. The later
    // addView call attaches it and needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_manual_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualCityBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The four lookups run cancel, input, label, ok. Because id is reassigned first each time, a
      // break reports the earliest missing view: with manualCityOkBtn alone absent, the message
      // names manualCityOkBtn after the other three were found.
      id = R.id.manualCityCancelBtn;
      MaterialButton manualCityCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualCityCancelBtn == null) {
        break missingId;
      }

      id = R.id.manualCityInput;
      TextInputEditText manualCityInput = ViewBindings.findChildViewById(rootView, id);
      if (manualCityInput == null) {
        break missingId;
      }

      id = R.id.manualCityLabel;
      TextInputLayout manualCityLabel = ViewBindings.findChildViewById(rootView, id);
      if (manualCityLabel == null) {
        break missingId;
      }

      id = R.id.manualCityOkBtn;
      MaterialButton manualCityOkBtn = ViewBindings.findChildViewById(rootView, id);
      if (manualCityOkBtn == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout as the layout's top element.
      return new FragmentManualCityBinding((LinearLayout) rootView, manualCityCancelBtn,
          manualCityInput, manualCityLabel, manualCityOkBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is "Missing required view with ID: " followed by the resource name from
    // getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
