/*
 * Holds direct references to the views of the fragment_resoconto_appuntamento layout: a ScrollView
 * root, three MaterialButtons and nine TextViews. A caller either inflates the layout through one
 * of the inflate methods or passes an already inflated root to bind. Both paths end in bind, which
 * looks up every view by ID and builds the object only if all of them are found. A missing view
 * fails at once with an exception naming it, so no field can be null later. The binding keeps no
 * other state and has no call order beyond inflating before reading the fields.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.dorveto.rlgeoapp.R;

public final class FragmentResocontoAppuntamentoBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ScrollView, so
   * callers can use it as a ScrollView without casting.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field is final and set once in the constructor, so a binding always points
   * at the views of the single layout instance it was bound to; inflating again needs a new
   * binding.
   */
  @NonNull
  public final MaterialButton btnBackHome;

  @NonNull
  public final MaterialButton btnCancellaAppuntamento;

  @NonNull
  public final MaterialButton btnScaricaRicevuta;

  @NonNull
  public final TextView tvAmbulatorio;

  @NonNull
  public final TextView tvCodiceFiscale;

  @NonNull
  public final TextView tvCodicePrenotazione;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvIndirizzo;

  @NonNull
  public final TextView tvLuogo;

  @NonNull
  public final TextView tvOra;

  @NonNull
  public final TextView tvPrestazione;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   */
  private FragmentResocontoAppuntamentoBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnBackHome, @NonNull MaterialButton btnCancellaAppuntamento,
      @NonNull MaterialButton btnScaricaRicevuta, @NonNull TextView tvAmbulatorio,
      @NonNull TextView tvCodiceFiscale, @NonNull TextView tvCodicePrenotazione,
      @NonNull TextView tvData, @NonNull TextView tvIndirizzo, @NonNull TextView tvLuogo,
      @NonNull TextView tvOra, @NonNull TextView tvPrestazione, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackHome = btnBackHome;
    this.btnCancellaAppuntamento = btnCancellaAppuntamento;
    this.btnScaricaRicevuta = btnScaricaRicevuta;
    this.tvAmbulatorio = tvAmbulatorio;
    this.tvCodiceFiscale = tvCodiceFiscale;
    this.tvCodicePrenotazione = tvCodicePrenotazione;
    this.tvData = tvData;
    this.tvIndirizzo = tvIndirizzo;
    this.tvLuogo = tvLuogo;
    this.tvOra = tvOra;
    this.tvPrestazione = tvPrestazione;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentResocontoAppuntamentoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the inflater has no parent to build layout parameters for the root from;
    // use the three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentResocontoAppuntamentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. Attaching through the inflater would make it return
    // the parent rather than the layout root, and bind needs the root. The parent here only
    // supplies layout parameters for the root.
    View root = inflater.inflate(R.layout.fragment_resoconto_appuntamento, parent, false);
    // When attachToParent is true the parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentResocontoAppuntamentoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before searching, so a null result breaks out with id naming
    // that view, and the later views are not searched. For example, if both tvData and tvOra are
    // absent, the search stops at tvData and the error names only tvData.
    missingId: {
      id = R.id.btnBackHome;
      MaterialButton btnBackHome = ViewBindings.findChildViewById(rootView, id);
      if (btnBackHome == null) {
        break missingId;
      }

      id = R.id.btnCancellaAppuntamento;
      MaterialButton btnCancellaAppuntamento = ViewBindings.findChildViewById(rootView, id);
      if (btnCancellaAppuntamento == null) {
        break missingId;
      }

      id = R.id.btnScaricaRicevuta;
      MaterialButton btnScaricaRicevuta = ViewBindings.findChildViewById(rootView, id);
      if (btnScaricaRicevuta == null) {
        break missingId;
      }

      id = R.id.tvAmbulatorio;
      TextView tvAmbulatorio = ViewBindings.findChildViewById(rootView, id);
      if (tvAmbulatorio == null) {
        break missingId;
      }

      id = R.id.tvCodiceFiscale;
      TextView tvCodiceFiscale = ViewBindings.findChildViewById(rootView, id);
      if (tvCodiceFiscale == null) {
        break missingId;
      }

      id = R.id.tvCodicePrenotazione;
      TextView tvCodicePrenotazione = ViewBindings.findChildViewById(rootView, id);
      if (tvCodicePrenotazione == null) {
        break missingId;
      }

      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tvIndirizzo;
      TextView tvIndirizzo = ViewBindings.findChildViewById(rootView, id);
      if (tvIndirizzo == null) {
        break missingId;
      }

      id = R.id.tvLuogo;
      TextView tvLuogo = ViewBindings.findChildViewById(rootView, id);
      if (tvLuogo == null) {
        break missingId;
      }

      id = R.id.tvOra;
      TextView tvOra = ViewBindings.findChildViewById(rootView, id);
      if (tvOra == null) {
        break missingId;
      }

      id = R.id.tvPrestazione;
      TextView tvPrestazione = ViewBindings.findChildViewById(rootView, id);
      if (tvPrestazione == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; a root of any other type throws
      // ClassCastException here.
      return new FragmentResocontoAppuntamentoBinding((ScrollView) rootView, btnBackHome,
          btnCancellaAppuntamento, btnScaricaRicevuta, tvAmbulatorio, tvCodiceFiscale,
          tvCodicePrenotazione, tvData, tvIndirizzo, tvLuogo, tvOra, tvPrestazione, tvTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry resource name, so the error
    // message names the missing view in readable form rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
