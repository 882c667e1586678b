/*
 * Gives typed access to the fragment_prescription_error layout, whose only required child is the
 * errorMessage text view under a LinearLayout root. Inflating delegates to bind, which resolves
 * that one view or throws.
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

public final class FragmentPrescriptionErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView errorMessage;

  private FragmentPrescriptionErrorBinding(@NonNull LinearLayout rootView,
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
  public static FragmentPrescriptionErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root has no container for its layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrescriptionErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_prescription_error, parent, false);
    // Attachment happens through addView, so a true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrescriptionErrorBinding bind(@NonNull View rootView) {
    // With a single child there is no labeled block: the lone lookup either succeeds or throws at
    // once with errorMessage's resource name.
    int id = R.id.errorMessage;
    MaterialTextView errorMessage = ViewBindings.findChildViewById(rootView, id);
    if (errorMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires a LinearLayout root; another root type raises ClassCastException.
    return new FragmentPrescriptionErrorBinding((LinearLayout) rootView, errorMessage);
  }
}
