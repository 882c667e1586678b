/*
 * Holds direct references to the views of the fragment_manuale layout: two MaterialButtons, three
 * TextInputEditTexts, three MaterialTextViews, a LinearLayout and an AppCompatImageView, all under
 * a ScrollView root. Either inflate overload builds the view tree and hands it to bind, and bind
 * also accepts a tree inflated elsewhere. Bind resolves every id and builds the instance through
 * the private constructor, so every public field is non-null and final for the life of the
 * binding.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentManualeBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot, whose return type narrows View to
   * ScrollView so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnBook;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialTextView codeContainer;

  @NonNull
  public final TextInputEditText codeInput;

  @NonNull
  public final MaterialTextView fiscalNumberContainer;

  @NonNull
  public final TextInputEditText fiscalNumberInput;

  @NonNull
  public final TextInputEditText inTesseraSanitaria;

  @NonNull
  public final LinearLayout inTesseraSanitariaContainer;

  @NonNull
  public final AppCompatImageView prescription;

  @NonNull
  public final MaterialTextView tesseraSnitariaContainer;

  /**
   * Private, so bind is the only way to obtain an instance; it only stores references that bind
   * has already checked.
   */
  private FragmentManualeBinding(@NonNull ScrollView rootView, @NonNull MaterialButton btnBook,
      @NonNull MaterialButton btnCancel, @NonNull MaterialTextView codeContainer,
      @NonNull TextInputEditText codeInput, @NonNull MaterialTextView fiscalNumberContainer,
      @NonNull TextInputEditText fiscalNumberInput, @NonNull TextInputEditText inTesseraSanitaria,
      @NonNull LinearLayout inTesseraSanitariaContainer, @NonNull AppCompatImageView prescription,
      @NonNull MaterialTextView tesseraSnitariaContainer) {
    this.rootView = rootView;
    this.btnBook = btnBook;
    this.btnCancel = btnCancel;
    this.codeContainer = codeContainer;
    this.codeInput = codeInput;
    this.fiscalNumberContainer = fiscalNumberContainer;
    this.fiscalNumberInput = fiscalNumberInput;
    this.inTesseraSanitaria = inTesseraSanitaria;
    this.inTesseraSanitariaContainer = inTesseraSanitariaContainer;
    this.prescription = prescription;
    this.tesseraSnitariaContainer = tesseraSnitariaContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManualeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManualeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so the parent only supplies layout params and addView
    // below does the attach. When attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_manuale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManualeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id that failed.
    int id;
    // A missing view breaks out of this labelled block and skips construction. The label and the
    // String variable below share a name but live in separate namespaces.
    missingId: {
      // Lookups run in this order. If codeInput and prescription are both absent, the break at
      // codeInput fires first and only codeInput is reported.
      id = R.id.btnBook;
      MaterialButton btnBook = ViewBindings.findChildViewById(rootView, id);
      if (btnBook == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.codeContainer;
      MaterialTextView codeContainer = ViewBindings.findChildViewById(rootView, id);
      if (codeContainer == null) {
        break missingId;
      }

      id = R.id.codeInput;
      TextInputEditText codeInput = ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      id = R.id.fiscalNumberContainer;
      MaterialTextView fiscalNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberContainer == null) {
        break missingId;
      }

      id = R.id.fiscalNumberInput;
      TextInputEditText fiscalNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberInput == null) {
        break missingId;
      }

      id = R.id.inTesseraSanitaria;
      TextInputEditText inTesseraSanitaria = ViewBindings.findChildViewById(rootView, id);
      if (inTesseraSanitaria == null) {
        break missingId;
      }

      id = R.id.inTesseraSanitariaContainer;
      LinearLayout inTesseraSanitariaContainer = ViewBindings.findChildViewById(rootView, id);
      if (inTesseraSanitariaContainer == null) {
        break missingId;
      }

      id = R.id.prescription;
      AppCompatImageView prescription = ViewBindings.findChildViewById(rootView, id);
      if (prescription == null) {
        break missingId;
      }

      id = R.id.tesseraSnitariaContainer;
      MaterialTextView tesseraSnitariaContainer = ViewBindings.findChildViewById(rootView, id);
      if (tesseraSnitariaContainer == null) {
        break missingId;
      }

      // The cast runs only after all ten lookups pass, so a tree whose root is not a ScrollView
      // fails here with ClassCastException.
      return new FragmentManualeBinding((ScrollView) rootView, btnBook, btnCancel, codeContainer,
          codeInput, fiscalNumberContainer, fiscalNumberInput, inTesseraSanitaria,
          inTesseraSanitariaContainer, prescription, tesseraSnitariaContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
