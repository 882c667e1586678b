/*
 * Binds the fragment_health_report_privacy layout to typed fields for its seven views, with a
 * ConstraintLayout as root. Both inflate overloads end in bind, which looks up six child views by
 * id in a fixed order and throws on the first one missing. healthReportPrivacyContainer is not
 * looked up: it is the root itself, so that field and getRoot return the same object.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthReportPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Same object as rootView; bind takes it from the root instead of finding it by id.
   */
  @NonNull
  public final ConstraintLayout healthReportPrivacyContainer;

  @NonNull
  public final SwitchMaterial privacyAcceptanceButton;

  @NonNull
  public final LinearLayout privacyAcceptanceContainer;

  @NonNull
  public final MaterialTextView privacyAcceptanceMessage;

  @NonNull
  public final MaterialTextView privacyText;

  private FragmentHealthReportPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsContainer, @NonNull MaterialButton continueButton,
      @NonNull ConstraintLayout healthReportPrivacyContainer,
      @NonNull SwitchMaterial privacyAcceptanceButton,
      @NonNull LinearLayout privacyAcceptanceContainer,
      @NonNull MaterialTextView privacyAcceptanceMessage,
      @NonNull MaterialTextView privacyText) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.continueButton = continueButton;
    this.healthReportPrivacyContainer = healthReportPrivacyContainer;
    this.privacyAcceptanceButton = privacyAcceptanceButton;
    this.privacyAcceptanceContainer = privacyAcceptanceContainer;
    this.privacyAcceptanceMessage = privacyAcceptanceMessage;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthReportPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthReportPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the returned view is the layout root bind expects; attaching
    // happens afterwards only if asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_health_report_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthReportPrivacyBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // Lookups run in field order, so if continueButton and privacyText are both absent, the
    // reported id is continueButton.
    missingId: {
      id = R.id.buttonsContainer;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      // The root is used directly because findChildViewById searches only beneath the root and
      // could never return it. This step has no null check and cannot reach the error path, but it
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout healthReportPrivacyContainer = (ConstraintLayout) rootView;

      id = R.id.privacyAcceptanceButton;
      SwitchMaterial privacyAcceptanceButton = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.privacyText;
      MaterialTextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      // The first and fourth arguments are the same ConstraintLayout.
      return new FragmentHealthReportPrivacyBinding((ConstraintLayout) rootView, buttonsContainer,
          continueButton, healthReportPrivacyContainer, privacyAcceptanceButton,
          privacyAcceptanceContainer, privacyAcceptanceMessage, privacyText);
    }
    // id names whichever of the six lookups failed first; it never holds the root's id, since the
    // root is not looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
