/*
 * Binds the fragment_covid_vaccine_privacy layout, whose ConstraintLayout root holds several
 * views: a banner image, privacy text, an acceptance LinearLayout, a checkbox and a message. It
 * also holds book and manage buttons, a button container and three Guidelines. Both inflate
 * overloads build the tree and pass it to bind, which looks up all eleven children before building
 * the binding. A missing child aborts binding with an exception that names it.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccinePrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton bookButton;

  /**
   * Guidelines are required like any other child, so removing one from the layout makes bind throw
   * even though a Guideline draws nothing.
   */
  @NonNull
  public final Guideline buttonsEnd;

  @NonNull
  public final Guideline buttonsStart;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final MaterialButton manageButton;

  /**
   * A MaterialCheckBox despite the Button suffix, so it carries checked state that callers can
   * read with isChecked.
   */
  @NonNull
  public final MaterialCheckBox privacyAcceptanceButton;

  @NonNull
  public final LinearLayout privacyAcceptanceContainer;

  @NonNull
  public final MaterialTextView privacyAcceptanceMessage;

  @NonNull
  public final AppCompatImageView privacyBanner;

  @NonNull
  public final ConstraintLayout privacyButtonsContainer;

  @NonNull
  public final MaterialTextView privacyText;

  private FragmentCovidVaccinePrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton bookButton, @NonNull Guideline buttonsEnd,
      @NonNull Guideline buttonsStart, @NonNull Guideline guideLine,
      @NonNull MaterialButton manageButton, @NonNull MaterialCheckBox privacyAcceptanceButton,
      @NonNull LinearLayout privacyAcceptanceContainer,
      @NonNull MaterialTextView privacyAcceptanceMessage,
      @NonNull AppCompatImageView privacyBanner,
      @NonNull ConstraintLayout privacyButtonsContainer,
      @NonNull MaterialTextView privacyText) {
    this.rootView = rootView;
    this.bookButton = bookButton;
    this.buttonsEnd = buttonsEnd;
    this.buttonsStart = buttonsStart;
    this.guideLine = guideLine;
    this.manageButton = manageButton;
    this.privacyAcceptanceButton = privacyAcceptanceButton;
    this.privacyAcceptanceContainer = privacyAcceptanceContainer;
    this.privacyAcceptanceMessage = privacyAcceptanceMessage;
    this.privacyBanner = privacyBanner;
    this.privacyButtonsContainer = privacyButtonsContainer;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccinePrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always passes false to the inflater and attaches with addView afterwards. With attachToParent
   * true and a null parent, that addView throws NullPointerException.
   */
  @NonNull
  public static FragmentCovidVaccinePrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in the same order as the fields. With bookButton present but buttonsEnd absent,
   * the second check breaks, the exception names R.id.buttonsEnd, and the remaining nine views are
   * never searched.
   */
  @NonNull
  public static FragmentCovidVaccinePrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bookButton;
      MaterialButton bookButton = ViewBindings.findChildViewById(rootView, id);
      if (bookButton == null) {
        break missingId;
      }

      id = R.id.buttonsEnd;
      Guideline buttonsEnd = ViewBindings.findChildViewById(rootView, id);
      if (buttonsEnd == null) {
        break missingId;
      }

      id = R.id.buttonsStart;
      Guideline buttonsStart = ViewBindings.findChildViewById(rootView, id);
      if (buttonsStart == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.manageButton;
      MaterialButton manageButton = ViewBindings.findChildViewById(rootView, id);
      if (manageButton == null) {
        break missingId;
      }

      id = R.id.privacyAcceptanceButton;
      MaterialCheckBox privacyAcceptanceButton = ViewBindings.findChildViewById(rootView, id);
      if (privacyAcceptanceButton == null) {
        break missingId;
      }

      id = R.id.privacyAcceptanceContainer;
      LinearLayout privacyAcceptanceContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyAcceptanceContainer == null) {
        break missingId;
      }

      id = R.id.privacyAcceptanceMessage;
      MaterialTextView privacyAcceptanceMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyAcceptanceMessage == null) {
        break missingId;
      }

      id = R.id.privacyBanner;
      AppCompatImageView privacyBanner = ViewBindings.findChildViewById(rootView, id);
      if (privacyBanner == null) {
        break missingId;
      }

      id = R.id.privacyButtonsContainer;
      ConstraintLayout privacyButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (privacyButtonsContainer == null) {
        break missingId;
      }

      id = R.id.privacyText;
      MaterialTextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all eleven lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new FragmentCovidVaccinePrivacyBinding((ConstraintLayout) rootView, bookButton,
          buttonsEnd, buttonsStart, guideLine, manageButton, privacyAcceptanceButton,
          privacyAcceptanceContainer, privacyAcceptanceMessage, privacyBanner,
          privacyButtonsContainer, privacyText);
    }
    // Reached only through a break. The message is the fixed prefix plus the resource name of the
    // id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
