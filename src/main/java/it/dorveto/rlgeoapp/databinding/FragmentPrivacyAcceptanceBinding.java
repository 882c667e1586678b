/*
 * Gives typed access to the fragment_privacy_acceptance layout, which has a continue button, a
 * switch and two text views under a ConstraintLayout root. Either inflate overload creates the
 * tree and passes it to bind. bind resolves the four children in order and constructs the binding
 * only after all are found. The first missing child aborts bind, and its resource name is placed
 * in the exception message.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentPrivacyAcceptanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * Bound as a SwitchMaterial, so the view with this ID must be of that class or bind raises
   * ClassCastException.
   */
  @NonNull
  public final SwitchMaterial privacyCheckBox;

  @NonNull
  public final MaterialTextView privacyMessage;

  @NonNull
  public final MaterialTextView privacyText;

  private FragmentPrivacyAcceptanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton continueButton, @NonNull SwitchMaterial privacyCheckBox,
      @NonNull MaterialTextView privacyMessage, @NonNull MaterialTextView privacyText) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.privacyCheckBox = privacyCheckBox;
    this.privacyMessage = privacyMessage;
    this.privacyText = privacyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyAcceptanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyAcceptanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added with addView, so
    // parent must be non-null then.
    View root = inflater.inflate(R.layout.fragment_privacy_acceptance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyAcceptanceBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The lookup order is continueButton, privacyCheckBox, privacyMessage, privacyText; with
    // privacyMessage and privacyText both absent, the exception names privacyMessage.
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.privacyCheckBox;
      SwitchMaterial privacyCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (privacyCheckBox == null) {
        break missingId;
      }

      id = R.id.privacyMessage;
      MaterialTextView privacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessage == null) {
        break missingId;
      }

      id = R.id.privacyText;
      MaterialTextView privacyText = ViewBindings.findChildViewById(rootView, id);
      if (privacyText == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; other root types raise ClassCastException.
      return new FragmentPrivacyAcceptanceBinding((ConstraintLayout) rootView, continueButton,
          privacyCheckBox, privacyMessage, privacyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
