/*
 * Binds the fragment_medic_search_form layout to typed fields: a NestedScrollView root with five
 * TextInputLayouts, three TextInputEditTexts, two AutoCompleteTextViews, three TextViews and two
 * MaterialButtons. Callers go through inflate, which inflates and then calls bind, or call bind
 * directly on an existing tree. Bind resolves all fifteen ids in a fixed order and constructs the
 * binding only when none is missing, so every public field is non-null. The fields are final and
 * set once, so a binding keeps pointing at the views it found even if one is later replaced in the
 * tree.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentMedicSearchFormBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot, which returns it as NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextInputLayout aslLayout;

  @NonNull
  public final MaterialButton buttonCerca;

  @NonNull
  public final MaterialButton buttonReset;

  @NonNull
  public final TextInputLayout capLayout;

  @NonNull
  public final TextInputLayout cognomeLayout;

  @NonNull
  public final TextInputEditText editCap;

  @NonNull
  public final TextInputEditText editCognome;

  @NonNull
  public final TextInputEditText editNome;

  @NonNull
  public final TextView labelAsl;

  @NonNull
  public final TextView labelTipoMedico;

  @NonNull
  public final TextInputLayout nomeLayout;

  @NonNull
  public final AutoCompleteTextView spinnerAsl;

  @NonNull
  public final AutoCompleteTextView spinnerTipoMedico;

  @NonNull
  public final TextInputLayout tipoMedicoLayout;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to build an instance; it stores references that bind has
   * already checked as non-null.
   */
  private FragmentMedicSearchFormBinding(@NonNull NestedScrollView rootView,
      @NonNull TextInputLayout aslLayout, @NonNull MaterialButton buttonCerca,
      @NonNull MaterialButton buttonReset, @NonNull TextInputLayout capLayout,
      @NonNull TextInputLayout cognomeLayout, @NonNull TextInputEditText editCap,
      @NonNull TextInputEditText editCognome, @NonNull TextInputEditText editNome,
      @NonNull TextView labelAsl, @NonNull TextView labelTipoMedico,
      @NonNull TextInputLayout nomeLayout, @NonNull AutoCompleteTextView spinnerAsl,
      @NonNull AutoCompleteTextView spinnerTipoMedico, @NonNull TextInputLayout tipoMedicoLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.aslLayout = aslLayout;
    this.buttonCerca = buttonCerca;
    this.buttonReset = buttonReset;
    this.capLayout = capLayout;
    this.cognomeLayout = cognomeLayout;
    this.editCap = editCap;
    this.editCognome = editCognome;
    this.editNome = editNome;
    this.labelAsl = labelAsl;
    this.labelTipoMedico = labelTipoMedico;
    this.nomeLayout = nomeLayout;
    this.spinnerAsl = spinnerAsl;
    this.spinnerTipoMedico = spinnerTipoMedico;
    this.tipoMedicoLayout = tipoMedicoLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedicSearchFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no parent layout params and the caller
    // must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedicSearchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so the parent only lends layout params and addView
    // does the attach. When attachToParent is true, parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_medic_search_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedicSearchFormBinding bind(@NonNull View rootView) {
    // Reassigned before every lookup, so after a break it holds the id whose view was missing.
    int id;
    // Any failed lookup breaks out of this labelled block and skips construction. The label and
    // the String below share a name but sit in separate namespaces.
    missingId: {
      // Ids are checked alphabetically by name. If editNome and tvTitle are both missing, the
      // break at editNome comes first and only editNome appears in the message.
      id = R.id.aslLayout;
      TextInputLayout aslLayout = ViewBindings.findChildViewById(rootView, id);
      if (aslLayout == null) {
        break missingId;
      }

      id = R.id.buttonCerca;
      MaterialButton buttonCerca = ViewBindings.findChildViewById(rootView, id);
      if (buttonCerca == null) {
        break missingId;
      }

      id = R.id.buttonReset;
      MaterialButton buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.capLayout;
      TextInputLayout capLayout = ViewBindings.findChildViewById(rootView, id);
      if (capLayout == null) {
        break missingId;
      }

      id = R.id.cognomeLayout;
      TextInputLayout cognomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (cognomeLayout == null) {
        break missingId;
      }

      id = R.id.editCap;
      TextInputEditText editCap = ViewBindings.findChildViewById(rootView, id);
      if (editCap == null) {
        break missingId;
      }

      id = R.id.editCognome;
      TextInputEditText editCognome = ViewBindings.findChildViewById(rootView, id);
      if (editCognome == null) {
        break missingId;
      }

      id = R.id.editNome;
      TextInputEditText editNome = ViewBindings.findChildViewById(rootView, id);
      if (editNome == null) {
        break missingId;
      }

      id = R.id.labelAsl;
      TextView labelAsl = ViewBindings.findChildViewById(rootView, id);
      if (labelAsl == null) {
        break missingId;
      }

      id = R.id.labelTipoMedico;
      TextView labelTipoMedico = ViewBindings.findChildViewById(rootView, id);
      if (labelTipoMedico == null) {
        break missingId;
      }

      id = R.id.nomeLayout;
      TextInputLayout nomeLayout = ViewBindings.findChildViewById(rootView, id);
      if (nomeLayout == null) {
        break missingId;
      }

      id = R.id.spinnerAsl;
      // findChildViewById returns a generic type, so if the widget class in the layout differs
      // from the declared field type, this assignment throws ClassCastException instead of
      // reporting a missing id.
      AutoCompleteTextView spinnerAsl = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAsl == null) {
        break missingId;
      }

      id = R.id.spinnerTipoMedico;
      AutoCompleteTextView spinnerTipoMedico = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTipoMedico == null) {
        break missingId;
      }

      id = R.id.tipoMedicoLayout;
      TextInputLayout tipoMedicoLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipoMedicoLayout == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all fifteen lookups pass. A tree whose root is not a
      // NestedScrollView fails here with ClassCastException.
      return new FragmentMedicSearchFormBinding((NestedScrollView) rootView, aslLayout, buttonCerca,
          buttonReset, capLayout, cognomeLayout, editCap, editCognome, editNome, labelAsl,
          labelTipoMedico, nomeLayout, spinnerAsl, spinnerTipoMedico, tipoMedicoLayout, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which is appended to
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
