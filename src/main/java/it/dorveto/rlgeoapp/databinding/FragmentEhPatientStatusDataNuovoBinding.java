/*
 * Binds the views of the fragment_eh_patient_status_data_nuovo layout to typed final fields, so
 * callers reach them without repeated lookups. Callers either use an inflate overload, which
 * inflates the layout and hands the new root to bind, or pass an already inflated root straight to
 * bind. bind looks up each required child by id in a fixed order. The private constructor is
 * reached only from bind, so every field of an instance is non-null. A layout lacking any of those
 * ids makes bind throw rather than return a partial binding.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentEhPatientStatusDataNuovoBinding implements ViewBinding {
  /**
   * Root of the inflated hierarchy, returned by getRoot. bind casts the passed view to
   * NestedScrollView, so the layout's top element must be of that type.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton buttonAggiornaInformazioni;

  @NonNull
  public final MaterialCardView cardDettagliPermanenza;

  @NonNull
  public final ImageView iconInfo;

  @NonNull
  public final LinearLayout layoutEsamiContainer;

  @NonNull
  public final ConstraintLayout layoutProntoSoccorsoTop;

  /**
   * Refers to the same object as rootView, because bind takes it from the cast root instead of
   * from a child lookup.
   */
  @NonNull
  public final NestedScrollView nestedScrollProntoSoccorso;

  @NonNull
  public final View separator;

  @NonNull
  public final MaterialTextView textAccettazioneLabel;

  @NonNull
  public final MaterialTextView textAccettazioneValue;

  @NonNull
  public final MaterialTextView textCodiceAccessoDescrizione;

  @NonNull
  public final MaterialTextView textCodiceAccessoLabel;

  @NonNull
  public final MaterialTextView textCodiceAccessoValue;

  @NonNull
  public final MaterialTextView textDettagliTitle;

  @NonNull
  public final MaterialTextView textInVisitaLabel;

  @NonNull
  public final MaterialTextView textInVisitaValue;

  @NonNull
  public final MaterialTextView textPazienteAttualmenteLabel;

  @NonNull
  public final MaterialTextView textPazienteAttualmenteValue;

  @NonNull
  public final MaterialTextView textRivalutazioneLabel;

  @NonNull
  public final MaterialTextView textRivalutazioneValue;

  @NonNull
  public final MaterialTextView textTriageClickable;

  @NonNull
  public final MaterialTextView textUscitaLabel;

  @NonNull
  public final MaterialTextView textUscitaValue;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null; it just stores them.
   */
  private FragmentEhPatientStatusDataNuovoBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton buttonAggiornaInformazioni,
      @NonNull MaterialCardView cardDettagliPermanenza, @NonNull ImageView iconInfo,
      @NonNull LinearLayout layoutEsamiContainer,
      @NonNull ConstraintLayout layoutProntoSoccorsoTop,
      @NonNull NestedScrollView nestedScrollProntoSoccorso, @NonNull View separator,
      @NonNull MaterialTextView textAccettazioneLabel,
      @NonNull MaterialTextView textAccettazioneValue,
      @NonNull MaterialTextView textCodiceAccessoDescrizione,
      @NonNull MaterialTextView textCodiceAccessoLabel,
      @NonNull MaterialTextView textCodiceAccessoValue,
      @NonNull MaterialTextView textDettagliTitle, @NonNull MaterialTextView textInVisitaLabel,
      @NonNull MaterialTextView textInVisitaValue,
      @NonNull MaterialTextView textPazienteAttualmenteLabel,
      @NonNull MaterialTextView textPazienteAttualmenteValue,
      @NonNull MaterialTextView textRivalutazioneLabel,
      @NonNull MaterialTextView textRivalutazioneValue,
      @NonNull MaterialTextView textTriageClickable, @NonNull MaterialTextView textUscitaLabel,
      @NonNull MaterialTextView textUscitaValue) {
    this.rootView = rootView;
    this.buttonAggiornaInformazioni = buttonAggiornaInformazioni;
    this.cardDettagliPermanenza = cardDettagliPermanenza;
    this.iconInfo = iconInfo;
    this.layoutEsamiContainer = layoutEsamiContainer;
    this.layoutProntoSoccorsoTop = layoutProntoSoccorsoTop;
    this.nestedScrollProntoSoccorso = nestedScrollProntoSoccorso;
    this.separator = separator;
    this.textAccettazioneLabel = textAccettazioneLabel;
    this.textAccettazioneValue = textAccettazioneValue;
    this.textCodiceAccessoDescrizione = textCodiceAccessoDescrizione;
    this.textCodiceAccessoLabel = textCodiceAccessoLabel;
    this.textCodiceAccessoValue = textCodiceAccessoValue;
    this.textDettagliTitle = textDettagliTitle;
    this.textInVisitaLabel = textInVisitaLabel;
    this.textInVisitaValue = textInVisitaValue;
    this.textPazienteAttualmenteLabel = textPazienteAttualmenteLabel;
    this.textPazienteAttualmenteValue = textPazienteAttualmenteValue;
    this.textRivalutazioneLabel = textRivalutazioneLabel;
    this.textRivalutazioneValue = textRivalutazioneValue;
    this.textTriageClickable = textTriageClickable;
    this.textUscitaLabel = textUscitaLabel;
    this.textUscitaValue = textUscitaValue;
  }

  /**
   * Fulfils the ViewBinding contract; the result is the same view that was passed to bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout params written on the layout's root element are not
   * resolved against any container, and the caller must attach the view itself.
   */
  @NonNull
  public static FragmentEhPatientStatusDataNuovoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEhPatientStatusDataNuovoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with attachToRoot false, so the inflater can build layout params for that
    // parent without adding the view yet. The add is done explicitly below, so bind always runs on
    // the same detached-or-attached root.
    View root = inflater.inflate(R.layout.fragment_eh_patient_status_data_nuovo, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEhPatientStatusDataNuovoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. When a lookup fails, the break leaves it set to that
    // id, which the code after the block turns into the error message.
    int id;
    // Labelled block: each break skips the remaining lookups and the return and lands on the throw
    // below. Only a full pass through the block reaches the constructor.
    missingId: {
      id = R.id.buttonAggiornaInformazioni;
      // findChildViewById searches the root's descendants and returns null when no view carries
      // the id. Its generic result takes its type from this assignment, so a view of another class
      // under this id fails with ClassCastException instead.
      MaterialButton buttonAggiornaInformazioni = ViewBindings.findChildViewById(rootView, id);
      if (buttonAggiornaInformazioni == null) {
        break missingId;
      }

      id = R.id.cardDettagliPermanenza;
      MaterialCardView cardDettagliPermanenza = ViewBindings.findChildViewById(rootView, id);
      if (cardDettagliPermanenza == null) {
        break missingId;
      }

      id = R.id.iconInfo;
      ImageView iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = R.id.layoutEsamiContainer;
      LinearLayout layoutEsamiContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutEsamiContainer == null) {
        break missingId;
      }

      id = R.id.layoutProntoSoccorsoTop;
      ConstraintLayout layoutProntoSoccorsoTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutProntoSoccorsoTop == null) {
        break missingId;
      }

      // No lookup or null check here, because the root itself is used. This cast throws
      // ClassCastException when the root is not a NestedScrollView.
      NestedScrollView nestedScrollProntoSoccorso = (NestedScrollView) rootView;

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.textAccettazioneLabel;
      MaterialTextView textAccettazioneLabel = ViewBindings.findChildViewById(rootView, id);
      if (textAccettazioneLabel == null) {
        break missingId;
      }

      id = R.id.textAccettazioneValue;
      MaterialTextView textAccettazioneValue = ViewBindings.findChildViewById(rootView, id);
      if (textAccettazioneValue == null) {
        break missingId;
      }

      id = R.id.textCodiceAccessoDescrizione;
      MaterialTextView textCodiceAccessoDescrizione = ViewBindings.findChildViewById(rootView, id);
      if (textCodiceAccessoDescrizione == null) {
        break missingId;
      }

      id = R.id.textCodiceAccessoLabel;
      MaterialTextView textCodiceAccessoLabel = ViewBindings.findChildViewById(rootView, id);
      if (textCodiceAccessoLabel == null) {
        break missingId;
      }

      id = R.id.textCodiceAccessoValue;
      MaterialTextView textCodiceAccessoValue = ViewBindings.findChildViewById(rootView, id);
      if (textCodiceAccessoValue == null) {
        break missingId;
      }

      // Lookups run in field order. If, say, textDettagliTitle were absent, the eleven lookups
      // before it would succeed, id would be left at R.id.textDettagliTitle, and the exception
      // would name that resource.
      id = R.id.textDettagliTitle;
      MaterialTextView textDettagliTitle = ViewBindings.findChildViewById(rootView, id);
      if (textDettagliTitle == null) {
        break missingId;
      }

      id = R.id.textInVisitaLabel;
      MaterialTextView textInVisitaLabel = ViewBindings.findChildViewById(rootView, id);
      if (textInVisitaLabel == null) {
        break missingId;
      }

      id = R.id.textInVisitaValue;
      MaterialTextView textInVisitaValue = ViewBindings.findChildViewById(rootView, id);
      if (textInVisitaValue == null) {
        break missingId;
      }

      id = R.id.textPazienteAttualmenteLabel;
      MaterialTextView textPazienteAttualmenteLabel = ViewBindings.findChildViewById(rootView, id);
      if (textPazienteAttualmenteLabel == null) {
        break missingId;
      }

      id = R.id.textPazienteAttualmenteValue;
      MaterialTextView textPazienteAttualmenteValue = ViewBindings.findChildViewById(rootView, id);
      if (textPazienteAttualmenteValue == null) {
        break missingId;
      }

      id = R.id.textRivalutazioneLabel;
      MaterialTextView textRivalutazioneLabel = ViewBindings.findChildViewById(rootView, id);
      if (textRivalutazioneLabel == null) {
        break missingId;
      }

      id = R.id.textRivalutazioneValue;
      MaterialTextView textRivalutazioneValue = ViewBindings.findChildViewById(rootView, id);
      if (textRivalutazioneValue == null) {
        break missingId;
      }

      id = R.id.textTriageClickable;
      MaterialTextView textTriageClickable = ViewBindings.findChildViewById(rootView, id);
      if (textTriageClickable == null) {
        break missingId;
      }

      id = R.id.textUscitaLabel;
      MaterialTextView textUscitaLabel = ViewBindings.findChildViewById(rootView, id);
      if (textUscitaLabel == null) {
        break missingId;
      }

      id = R.id.textUscitaValue;
      MaterialTextView textUscitaValue = ViewBindings.findChildViewById(rootView, id);
      if (textUscitaValue == null) {
        break missingId;
      }

      // Casts the root again for the rootView field; together with the earlier cast, both fields
      // hold the same view.
      return new FragmentEhPatientStatusDataNuovoBinding((NestedScrollView) rootView,
          buttonAggiornaInformazioni, cardDettagliPermanenza, iconInfo, layoutEsamiContainer,
          layoutProntoSoccorsoTop, nestedScrollProntoSoccorso, separator, textAccettazioneLabel,
          textAccettazioneValue, textCodiceAccessoDescrizione, textCodiceAccessoLabel,
          textCodiceAccessoValue, textDettagliTitle, textInVisitaLabel, textInVisitaValue,
          textPazienteAttualmenteLabel, textPazienteAttualmenteValue, textRivalutazioneLabel,
          textRivalutazioneValue, textTriageClickable, textUscitaLabel, textUscitaValue);
    }
    // Turns the numeric id into its package-qualified resource name, so the message is readable; a
    // missing textUscitaValue, for example, is reported by that entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Surfaces as a NullPointerException. Only the first missing id in lookup order is named, even
    // when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
