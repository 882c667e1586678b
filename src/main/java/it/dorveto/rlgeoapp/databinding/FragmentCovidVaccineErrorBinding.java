/*
 * Binds the fragment_covid_vaccine_error layout, a LinearLayout root with one required
 * MaterialTextView, errorMessage. Both inflate overloads end in bind, which either returns a
 * binding or throws when the text view is absent.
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

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccineErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView errorMessage;

  private FragmentCovidVaccineErrorBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView errorMessage) {
    this.rootView = rootView;
    this.errorMessage = errorMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccineErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView after inflating with attachToRoot false, so passing
   * attachToParent true needs a non-null parent.
   */
  @NonNull
  public static FragmentCovidVaccineErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is only one lookup, so the labeled block exits early only when errorMessage is missing,
   * and the exception then always names R.id.errorMessage. A root that is not a LinearLayout fails
   * at the cast instead.
   */
  @NonNull
  public static FragmentCovidVaccineErrorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.errorMessage;
      MaterialTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
      if (errorMessage == null) {
        break missingId;
      }

      return new FragmentCovidVaccineErrorBinding((LinearLayout) rootView, errorMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
