/*
 * Wraps the FrameLayout root of fragment_book_covid_drive_in_prescription_input; no child views
 * are bound, so bind only checks the root and casts it.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.dorveto.rlgeoapp.R;

public final class FragmentBookCovidDriveInPrescriptionInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private FragmentBookCovidDriveInPrescriptionInputBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCovidDriveInPrescriptionInputBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCovidDriveInPrescriptionInputBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root, not parent, is returned and wrapped.
    View root = inflater.inflate(R.layout.fragment_book_covid_drive_in_prescription_input, parent, false);
    // parent is dereferenced only when attaching, so it may be null when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCovidDriveInPrescriptionInputBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is what rejects null; casting null would otherwise succeed
    // and getRoot would return null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout root is not a FrameLayout.
    return new FragmentBookCovidDriveInPrescriptionInputBinding((FrameLayout) rootView);
  }
}
