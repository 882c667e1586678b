/*
 * Binds a search result card whose root MaterialCardView holds two MaterialButtons and four
 * TextViews. The root is exposed twice, through getRoot and through the public cardContainer
 * field, which refer to the same object. inflate produces the view and hands it to bind. bind
 * finds the buttons, takes the root as the container, then finds the text views, and either
 * returns a complete binding or throws naming the first missing ID.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import it.dorveto.rlgeoapp.R;

public final class ItemMedicSearchCardBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDettagliAmbulatori;

  @NonNull
  public final MaterialButton btnScegliMedico;

  /**
   * Because this is the root card, any property set through this field, such as click listeners or
   * stroke, applies to the whole item, exactly as through getRoot().
   */
  @NonNull
  public final MaterialCardView cardContainer;

  @NonNull
  public final TextView tvAsl;

  @NonNull
  public final TextView tvAssegnabilita;

  @NonNull
  public final TextView tvNomeCognome;

  @NonNull
  public final TextView tvTipo;

  private ItemMedicSearchCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDettagliAmbulatori, @NonNull MaterialButton btnScegliMedico,
      @NonNull MaterialCardView cardContainer, @NonNull TextView tvAsl,
      @NonNull TextView tvAssegnabilita, @NonNull TextView tvNomeCognome,
      @NonNull TextView tvTipo) {
    this.rootView = rootView;
    this.btnDettagliAmbulatori = btnDettagliAmbulatori;
    this.btnScegliMedico = btnScegliMedico;
    this.cardContainer = cardContainer;
    this.tvAsl = tvAsl;
    this.tvAssegnabilita = tvAssegnabilita;
    this.tvNomeCognome = tvNomeCognome;
    this.tvTipo = tvTipo;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMedicSearchCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMedicSearchCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The card is inflated unattached so the returned view is the card itself. A parent passed
    // here only provides layout params, and attachToParent true needs that parent to be non-null.
    View root = inflater.inflate(R.layout.item_medic_search_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMedicSearchCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDettagliAmbulatori;
      MaterialButton btnDettagliAmbulatori = ViewBindings.findChildViewById(rootView, id);
      if (btnDettagliAmbulatori == null) {
        break missingId;
      }

      id = R.id.btnScegliMedico;
      MaterialButton btnScegliMedico = ViewBindings.findChildViewById(rootView, id);
      if (btnScegliMedico == null) {
        break missingId;
      }

      // The card container is the root view itself
      MaterialCardView cardContainer = (MaterialCardView) rootView;

      // Error order matters here. A root that is not a MaterialCardView fails with
      // ClassCastException in the cast above, but only after both button lookups succeed; a
      // missing button is reported first as a NullPointerException.
      id = R.id.tvAsl;
      TextView tvAsl = ViewBindings.findChildViewById(rootView, id);
      if (tvAsl == null) {
        break missingId;
      }

      id = R.id.tvAssegnabilita;
      TextView tvAssegnabilita = ViewBindings.findChildViewById(rootView, id);
      if (tvAssegnabilita == null) {
        break missingId;
      }

      id = R.id.tvNomeCognome;
      TextView tvNomeCognome = ViewBindings.findChildViewById(rootView, id);
      if (tvNomeCognome == null) {
        break missingId;
      }

      id = R.id.tvTipo;
      TextView tvTipo = ViewBindings.findChildViewById(rootView, id);
      if (tvTipo == null) {
        break missingId;
      }

      // The root is cast a second time here, and both casts yield the same reference, passed as
      // rootView and as cardContainer.
      return new ItemMedicSearchCardBinding((MaterialCardView) rootView, btnDettagliAmbulatori,
          btnScegliMedico, cardContainer, tvAsl, tvAssegnabilita, tvNomeCognome, tvTipo);
    }
    // Example: if only tvTipo is missing, the five earlier steps pass, id holds the tvTipo ID, and
    // the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
