/*
 * Binds the fragment_health_records_consent_management layout and holds direct references to its
 * eighteen required children. These are seven consent text views, three groups of card, switch and
 * title named prevenzioneMDS, prevenzioneSSN and profilassiInt, a privacyLink text view and a
 * separate treatmentSwitch. Both inflate methods read the layout and then call bind, which fetches
 * each child in a fixed order and builds the object only when all are present. Because every field
 * is final and is checked before construction, code holding an instance can use any of these views
 * without null checks.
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

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthRecordsConsentManagementBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView consentAdvice;

  @NonNull
  public final MaterialTextView consentAuthorization;

  @NonNull
  public final MaterialTextView consentBoldDisclaimer;

  @NonNull
  public final MaterialTextView consentDisclaimer;

  @NonNull
  public final MaterialTextView consentNoConsent;

  @NonNull
  public final MaterialTextView consentPrevention;

  @NonNull
  public final MaterialTextView consentTitle;

  /**
   * The card fields are LinearLayout containers, each paired by name with a SwitchMaterial and a
   * MaterialTextView title; the binding keeps all three as separate references and does not link
   * them to each other.
   */
  @NonNull
  public final LinearLayout prevenzioneMDSCard;

  @NonNull
  public final SwitchMaterial prevenzioneMDSSwitch;

  @NonNull
  public final MaterialTextView prevenzioneMDSTitle;

  @NonNull
  public final LinearLayout prevenzioneSSNCard;

  @NonNull
  public final SwitchMaterial prevenzioneSSNSwitch;

  @NonNull
  public final MaterialTextView prevenzioneSSNTitle;

  @NonNull
  public final MaterialTextView privacyLink;

  @NonNull
  public final LinearLayout profilassiIntCard;

  @NonNull
  public final SwitchMaterial profilassiIntSwitch;

  @NonNull
  public final MaterialTextView profilassiIntTitle;

  /**
   * Unlike the other three switches, treatmentSwitch has no matching card or title field.
   */
  @NonNull
  public final SwitchMaterial treatmentSwitch;

  /**
   * Private, so instances come only from bind and every argument has already been checked for
   * null; the argument order follows the field declaration order.
   */
  private FragmentHealthRecordsConsentManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView consentAdvice, @NonNull MaterialTextView consentAuthorization,
      @NonNull MaterialTextView consentBoldDisclaimer, @NonNull MaterialTextView consentDisclaimer,
      @NonNull MaterialTextView consentNoConsent, @NonNull MaterialTextView consentPrevention,
      @NonNull MaterialTextView consentTitle, @NonNull LinearLayout prevenzioneMDSCard,
      @NonNull SwitchMaterial prevenzioneMDSSwitch, @NonNull MaterialTextView prevenzioneMDSTitle,
      @NonNull LinearLayout prevenzioneSSNCard, @NonNull SwitchMaterial prevenzioneSSNSwitch,
      @NonNull MaterialTextView prevenzioneSSNTitle, @NonNull MaterialTextView privacyLink,
      @NonNull LinearLayout profilassiIntCard, @NonNull SwitchMaterial profilassiIntSwitch,
      @NonNull MaterialTextView profilassiIntTitle, @NonNull SwitchMaterial treatmentSwitch) {
    this.rootView = rootView;
    this.consentAdvice = consentAdvice;
    this.consentAuthorization = consentAuthorization;
    this.consentBoldDisclaimer = consentBoldDisclaimer;
    this.consentDisclaimer = consentDisclaimer;
    this.consentNoConsent = consentNoConsent;
    this.consentPrevention = consentPrevention;
    this.consentTitle = consentTitle;
    this.prevenzioneMDSCard = prevenzioneMDSCard;
    this.prevenzioneMDSSwitch = prevenzioneMDSSwitch;
    this.prevenzioneMDSTitle = prevenzioneMDSTitle;
    this.prevenzioneSSNCard = prevenzioneSSNCard;
    this.prevenzioneSSNSwitch = prevenzioneSSNSwitch;
    this.prevenzioneSSNTitle = prevenzioneSSNTitle;
    this.privacyLink = privacyLink;
    this.profilassiIntCard = profilassiIntCard;
    this.profilassiIntSwitch = profilassiIntSwitch;
    this.profilassiIntTitle = profilassiIntTitle;
    this.treatmentSwitch = treatmentSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthRecordsConsentManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches the root; when attachToParent is true the root is added afterwards
   * with addView, so parent must then be non-null. When a parent is given, the root still takes
   * its layout params from it.
   */
  @NonNull
  public static FragmentHealthRecordsConsentManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_health_records_consent_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthRecordsConsentManagementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Each lookup overwrites id before searching, so when a break leaves the block, id holds the
    // ID of the view that was not found. Views fetched before it are dropped.
    missingId: {
      // Checks run in field declaration order, so when several views are missing only the first
      // one in that order is reported, for example consentAdvice.
      id = R.id.consentAdvice;
      MaterialTextView consentAdvice = ViewBindings.findChildViewById(rootView, id);
      if (consentAdvice == null) {
        break missingId;
      }

      id = R.id.consentAuthorization;
      MaterialTextView consentAuthorization = ViewBindings.findChildViewById(rootView, id);
      if (consentAuthorization == null) {
        break missingId;
      }

      id = R.id.consentBoldDisclaimer;
      MaterialTextView consentBoldDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (consentBoldDisclaimer == null) {
        break missingId;
      }

      id = R.id.consentDisclaimer;
      MaterialTextView consentDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (consentDisclaimer == null) {
        break missingId;
      }

      id = R.id.consentNoConsent;
      MaterialTextView consentNoConsent = ViewBindings.findChildViewById(rootView, id);
      if (consentNoConsent == null) {
        break missingId;
      }

      id = R.id.consentPrevention;
      MaterialTextView consentPrevention = ViewBindings.findChildViewById(rootView, id);
      if (consentPrevention == null) {
        break missingId;
      }

      id = R.id.consentTitle;
      MaterialTextView consentTitle = ViewBindings.findChildViewById(rootView, id);
      if (consentTitle == null) {
        break missingId;
      }

      // The card, switch and title of each group are looked up one by one, so a layout missing
      // only a switch fails on that switch even though its card was found.
      id = R.id.prevenzioneMDSCard;
      LinearLayout prevenzioneMDSCard = ViewBindings.findChildViewById(rootView, id);
      if (prevenzioneMDSCard == null) {
        break missingId;
      }

      id = R.id.prevenzioneMDSSwitch;
      SwitchMaterial prevenzioneMDSSwitch = ViewBindings.findChildViewById(rootView, id);
      if (prevenzioneMDSSwitch == null) {
        break missingId;
      }

      id = R.id.prevenzioneMDSTitle;
      MaterialTextView prevenzioneMDSTitle = ViewBindings.findChildViewById(rootView, id);
      if (prevenzioneMDSTitle == null) {
        break missingId;
      }

      id = R.id.prevenzioneSSNCard;
      LinearLayout prevenzioneSSNCard = ViewBindings.findChildViewById(rootView, id);
      if (prevenzioneSSNCard == null) {
        break missingId;
      }

      id = R.id.prevenzioneSSNSwitch;
      SwitchMaterial prevenzioneSSNSwitch = ViewBindings.findChildViewById(rootView, id);
      if (prevenzioneSSNSwitch == null) {
        break missingId;
      }

      id = R.id.prevenzioneSSNTitle;
      MaterialTextView prevenzioneSSNTitle = ViewBindings.findChildViewById(rootView, id);
      if (prevenzioneSSNTitle == null) {
        break missingId;
      }

      id = R.id.privacyLink;
      MaterialTextView privacyLink = ViewBindings.findChildViewById(rootView, id);
      if (privacyLink == null) {
        break missingId;
      }

      id = R.id.profilassiIntCard;
      LinearLayout profilassiIntCard = ViewBindings.findChildViewById(rootView, id);
      if (profilassiIntCard == null) {
        break missingId;
      }

      id = R.id.profilassiIntSwitch;
      SwitchMaterial profilassiIntSwitch = ViewBindings.findChildViewById(rootView, id);
      if (profilassiIntSwitch == null) {
        break missingId;
      }

      id = R.id.profilassiIntTitle;
      MaterialTextView profilassiIntTitle = ViewBindings.findChildViewById(rootView, id);
      if (profilassiIntTitle == null) {
        break missingId;
      }

      // This is the last check. If every earlier view exists but treatmentSwitch does not, id is
      // R.id.treatmentSwitch and the message ends with a name of the form
      // package:id/treatmentSwitch.
      id = R.id.treatmentSwitch;
      SwitchMaterial treatmentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (treatmentSwitch == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; another root type throws
      // ClassCastException here even though all children were found.
      return new FragmentHealthRecordsConsentManagementBinding((ConstraintLayout) rootView,
          consentAdvice, consentAuthorization, consentBoldDisclaimer, consentDisclaimer,
          consentNoConsent, consentPrevention, consentTitle, prevenzioneMDSCard,
          prevenzioneMDSSwitch, prevenzioneMDSTitle, prevenzioneSSNCard, prevenzioneSSNSwitch,
          prevenzioneSSNTitle, privacyLink, profilassiIntCard, profilassiIntSwitch,
          profilassiIntTitle, treatmentSwitch);
    }
    // getResourceName turns the numeric ID into its full resource name, so the message names the
    // view rather than giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
