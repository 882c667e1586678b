/*
 * Binds the fragment_eh_patient_status_privacy layout to typed final fields. The inflate overloads
 * inflate the layout and pass its root to bind, which can also take a root inflated elsewhere.
 * bind looks up eight children by id, checking each for null in declaration order. It builds the
 * binding only when all of them are found, so every field of an instance is non-null; otherwise it
 * throws, naming the first missing id.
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

public final class FragmentEhPatientStatusPrivacyBinding implements ViewBinding {
  /**
   * The layout's top element, returned by getRoot. bind casts the passed root to ConstraintLayout,
   * so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final Guideline guideLine;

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

  /**
   * Reached only from bind after all eight lookups succeed; it stores the arguments unchanged.
   */
  private FragmentEhPatientStatusPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull Guideline guideLine,
      @NonNull MaterialCheckBox privacyAcceptanceButton,
      @NonNull LinearLayout privacyAcceptanceContainer,
      @NonNull MaterialTextView privacyAcceptanceMessage,
      @NonNull AppCompatImageView privacyBanner,
      @NonNull ConstraintLayout privacyButtonsContainer, @NonNull MaterialTextView privacyText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.guideLine = guideLine;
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
  public static FragmentEhPatientStatusPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller is responsible for attaching the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEhPatientStatusPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. The explicit addView
    // below then decides attachment, and bind always receives the inflated root itself.
    View root = inflater.inflate(R.layout.fragment_eh_patient_status_privacy, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEhPatientStatusPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // A break from any failed lookup jumps past the return to the throw, with id still naming the
    // view that was not found.
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.guideLine;
      // A Guideline is a view too, so it goes through the same lookup and null check as the
      // visible widgets.
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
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

      // The root cast happens only here, after all lookups, so a missing child is reported before
      // a wrong root type would be.
      return new FragmentEhPatientStatusPrivacyBinding((ConstraintLayout) rootView,
          continueButton, guideLine, privacyAcceptanceButton, privacyAcceptanceContainer,
          privacyAcceptanceMessage, privacyBanner, privacyButtonsContainer, privacyText);
    }
    // Resolves the numeric id to its resource name for the message, so the exception names the
    // missing entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
