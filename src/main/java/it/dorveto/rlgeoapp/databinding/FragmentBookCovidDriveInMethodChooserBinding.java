/*
 * Binds fragment_book_covid_drive_in_method_chooser, keeping its ConstraintLayout root, a
 * guideline, two buttons, an image view and a text view. inflate turns the layout into views and
 * passes the root to bind, which looks each view up by ID in declaration order and builds the
 * instance only when all five are found. The first missing ID aborts the search and is named in a
 * NullPointerException.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentBookCovidDriveInMethodChooserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Although a Guideline only positions other views, it is still required: bind fails if the
   * layout lacks this ID.
   */
  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final MaterialButton manualButton;

  @NonNull
  public final AppCompatImageView prescription;

  @NonNull
  public final MaterialTextView privacyMessage;

  @NonNull
  public final MaterialButton scanButton;

  private FragmentBookCovidDriveInMethodChooserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideLine, @NonNull MaterialButton manualButton,
      @NonNull AppCompatImageView prescription, @NonNull MaterialTextView privacyMessage,
      @NonNull MaterialButton scanButton) {
    this.rootView = rootView;
    this.guideLine = guideLine;
    this.manualButton = manualButton;
    this.prescription = prescription;
    this.privacyMessage = privacyMessage;
    this.scanButton = scanButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCovidDriveInMethodChooserBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCovidDriveInMethodChooserBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is fixed here so that the root of this layout, not parent, is returned and bound.
    View root = inflater.inflate(R.layout.fragment_book_covid_drive_in_method_chooser, parent, false);
    // Attaching is done by hand afterwards; a null parent is acceptable only when this flag is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCovidDriveInMethodChooserBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The guideline is looked up first, so a layout missing both it and scanButton reports
      // guideLine.
      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.manualButton;
      MaterialButton manualButton = ViewBindings.findChildViewById(rootView, id);
      if (manualButton == null) {
        break missingId;
      }

      id = R.id.prescription;
      AppCompatImageView prescription = ViewBindings.findChildViewById(rootView, id);
      if (prescription == null) {
        break missingId;
      }

      id = R.id.privacyMessage;
      MaterialTextView privacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessage == null) {
        break missingId;
      }

      id = R.id.scanButton;
      MaterialButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; every view has been found when this line runs.
      return new FragmentBookCovidDriveInMethodChooserBinding((ConstraintLayout) rootView, guideLine,
          manualButton, prescription, privacyMessage, scanButton);
    }
    // Reached only via break, with id holding the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
