/*
 * Binds the fragment_identifica_appuntamento layout to typed fields. These are a NestedScrollView
 * root plus a MaterialButton, three TextInputEditTexts, one TextInputLayout and a TextView.
 * inflate builds the tree and passes its root to bind, which finds the six children by id in a
 * fixed order. It returns a binding only when all of them exist, and otherwise throws with the
 * first missing id's name. Callers use getRoot for the NestedScrollView and the public fields for
 * the children.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class FragmentIdentificaAppuntamentoBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnCercaAppuntamento;

  @NonNull
  public final TextInputEditText etCodiceFiscale;

  @NonNull
  public final TextInputEditText etCodicePrenotazione;

  @NonNull
  public final TextInputEditText etTesseraSanitaria;

  /**
   * Only etTesseraSanitaria has a TextInputLayout field here; the other two inputs are exposed
   * without one.
   */
  @NonNull
  public final TextInputLayout etTesseraSanitariaContainer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind after each view has been found non-null.
   */
  private FragmentIdentificaAppuntamentoBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnCercaAppuntamento, @NonNull TextInputEditText etCodiceFiscale,
      @NonNull TextInputEditText etCodicePrenotazione,
      @NonNull TextInputEditText etTesseraSanitaria,
      @NonNull TextInputLayout etTesseraSanitariaContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCercaAppuntamento = btnCercaAppuntamento;
    this.etCodiceFiscale = etCodiceFiscale;
    this.etCodicePrenotazione = etCodicePrenotazione;
    this.etTesseraSanitaria = etTesseraSanitaria;
    this.etTesseraSanitariaContainer = etTesseraSanitariaContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIdentificaAppuntamentoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIdentificaAppuntamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root for bind; attaching is done by hand
    // only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_identifica_appuntamento, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIdentificaAppuntamentoBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // The order is the button, the three inputs, the container, then the title; if only tvTitle is
    // absent, five lookups succeed before the sixth breaks out.
    missingId: {
      id = R.id.btnCercaAppuntamento;
      MaterialButton btnCercaAppuntamento = ViewBindings.findChildViewById(rootView, id);
      if (btnCercaAppuntamento == null) {
        break missingId;
      }

      id = R.id.etCodiceFiscale;
      TextInputEditText etCodiceFiscale = ViewBindings.findChildViewById(rootView, id);
      if (etCodiceFiscale == null) {
        break missingId;
      }

      id = R.id.etCodicePrenotazione;
      TextInputEditText etCodicePrenotazione = ViewBindings.findChildViewById(rootView, id);
      if (etCodicePrenotazione == null) {
        break missingId;
      }

      id = R.id.etTesseraSanitaria;
      TextInputEditText etTesseraSanitaria = ViewBindings.findChildViewById(rootView, id);
      if (etTesseraSanitaria == null) {
        break missingId;
      }

      id = R.id.etTesseraSanitariaContainer;
      TextInputLayout etTesseraSanitariaContainer = ViewBindings.findChildViewById(rootView, id);
      if (etTesseraSanitariaContainer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casts the root, so bind throws ClassCastException unless it was given a NestedScrollView.
      return new FragmentIdentificaAppuntamentoBinding((NestedScrollView) rootView,
          btnCercaAppuntamento, etCodiceFiscale, etCodicePrenotazione, etTesseraSanitaria,
          etTesseraSanitariaContainer, tvTitle);
    }
    // Resolves the failed id to its resource name, for example one ending in id/etCodiceFiscale,
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
