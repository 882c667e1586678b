/*
 * Binds the fragment_covid_vaccine_certificate_intro layout to a ConstraintLayout root and seven
 * required views, three of which are Guidelines and one a nested ConstraintLayout named
 * privacyButtonsContainer. Both inflate overloads end in bind, and bind can also wrap an existing
 * root. Either way the result holds every view, or bind throws a NullPointerException naming the
 * first absent id. Once built, the binding's fields are final.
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

public final class FragmentCovidVaccineCertificateIntroBinding implements ViewBinding {
  /**
   * The outer root; the nested privacyButtonsContainer is a separate ConstraintLayout found by id,
   * not this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline buttonsEnd;

  @NonNull
  public final Guideline buttonsStart;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final MaterialButton okButton;

  @NonNull
  public final AppCompatImageView privacyBanner;

  /**
   * Typed as ConstraintLayout, so a layout that gives this id to another view class fails in bind
   * with a ClassCastException.
   */
  @NonNull
  public final ConstraintLayout privacyButtonsContainer;

  @NonNull
  public final MaterialTextView privacyText;

  /**
   * Only bind calls this, after all seven lookups succeed.
   */
  private FragmentCovidVaccineCertificateIntroBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline buttonsEnd, @NonNull Guideline buttonsStart, @NonNull Guideline guideLine,
      @NonNull MaterialButton okButton, @NonNull AppCompatImageView privacyBanner,
      @NonNull ConstraintLayout privacyButtonsContainer, @NonNull MaterialTextView privacyText) {
    this.rootView = rootView;
    this.buttonsEnd = buttonsEnd;
    this.buttonsStart = buttonsStart;
    this.guideLine = guideLine;
    this.okButton = okButton;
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
  public static FragmentCovidVaccineCertificateIntroBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCovidVaccineCertificateIntroBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here, so the returned view is the layout root, which bind needs in
    // order to find the children and cast the root.
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_certificate_intro, parent, false);
    if (attachToParent) {
      // Manual attach; throws if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidVaccineCertificateIntroBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      // The three Guideline ids are resolved first, so a layout missing one of them is reported
      // before okButton or the privacy views are checked.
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

      id = R.id.okButton;
      MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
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

      // Reaching this line means none of the seven lookups returned null.
      return new FragmentCovidVaccineCertificateIntroBinding((ConstraintLayout) rootView, buttonsEnd,
          buttonsStart, guideLine, okButton, privacyBanner, privacyButtonsContainer, privacyText);
    }
    // For example, if buttonsEnd exists but buttonsStart does not, id is R.id.buttonsStart and the
    // message ends with package:id/buttonsStart.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
