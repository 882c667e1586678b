/*
 * Binds the fragment_conferma_appuntmento layout: a ScrollView root with a confirm button, three
 * text inputs and eight text views. Both inflate overloads end in bind, which may also be called
 * on a root inflated elsewhere. bind resolves the twelve children one after another in a fixed
 * order. It returns an immutable holder only when all twelve are found; otherwise it throws,
 * naming the first id that is missing.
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
import com.google.android.material.textfield.TextInputEditText;

import it.dorveto.rlgeoapp.R;

public final class FragmentConfermaAppuntmentoBinding implements ViewBinding {
  /**
   * Returned by getRoot; the other views are looked up below this one.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Found under the resource id btn_confirm_appointment; snake_case ids map to camelCase fields,
   * so et_phone_confirm becomes etPhoneConfirm.
   */
  @NonNull
  public final MaterialButton btnConfirmAppointment;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etPhone;

  @NonNull
  public final TextInputEditText etPhoneConfirm;

  @NonNull
  public final TextView tvCodicePaziente;

  @NonNull
  public final TextView tvData;

  @NonNull
  public final TextView tvErrorMessage;

  @NonNull
  public final TextView tvIndirizzo;

  @NonNull
  public final TextView tvLuogo;

  @NonNull
  public final TextView tvOra;

  @NonNull
  public final TextView tvPrestazione;

  @NonNull
  public final TextView tvTerms;

  /**
   * Parameters are assigned by position, and bind passes them in this same order; eight of them
   * are TextViews, so swapping two would still compile but would store the wrong view in a field.
   */
  private FragmentConfermaAppuntmentoBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnConfirmAppointment, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etPhone, @NonNull TextInputEditText etPhoneConfirm,
      @NonNull TextView tvCodicePaziente, @NonNull TextView tvData,
      @NonNull TextView tvErrorMessage, @NonNull TextView tvIndirizzo, @NonNull TextView tvLuogo,
      @NonNull TextView tvOra, @NonNull TextView tvPrestazione, @NonNull TextView tvTerms) {
    this.rootView = rootView;
    this.btnConfirmAppointment = btnConfirmAppointment;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.etPhoneConfirm = etPhoneConfirm;
    this.tvCodicePaziente = tvCodicePaziente;
    this.tvData = tvData;
    this.tvErrorMessage = tvErrorMessage;
    this.tvIndirizzo = tvIndirizzo;
    this.tvLuogo = tvLuogo;
    this.tvOra = tvOra;
    this.tvPrestazione = tvPrestazione;
    this.tvTerms = tvTerms;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfermaAppuntmentoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfermaAppuntmentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's own root rather than parent;
    // attaching is done separately below.
    View root = inflater.inflate(R.layout.fragment_conferma_appuntmento, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfermaAppuntmentoBinding bind(@NonNull View rootView) {
    // Leaving the labelled block means the view with the current id was not found.
    int id;
    missingId: {
      // The lookups run in this fixed order, so when several views are absent only the first one
      // in the order is reported.
      id = R.id.btn_confirm_appointment;
      MaterialButton btnConfirmAppointment = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmAppointment == null) {
        break missingId;
      }

      id = R.id.et_email;
      // findChildViewById's result is cast to the declared type on assignment, so a view of
      // another class under this id fails with ClassCastException.
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_phone;
      TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.et_phone_confirm;
      TextInputEditText etPhoneConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneConfirm == null) {
        break missingId;
      }

      id = R.id.tvCodicePaziente;
      TextView tvCodicePaziente = ViewBindings.findChildViewById(rootView, id);
      if (tvCodicePaziente == null) {
        break missingId;
      }

      id = R.id.tvData;
      TextView tvData = ViewBindings.findChildViewById(rootView, id);
      if (tvData == null) {
        break missingId;
      }

      id = R.id.tv_error_message;
      TextView tvErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMessage == null) {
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

      id = R.id.tv_terms;
      TextView tvTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvTerms == null) {
        break missingId;
      }

      // Reached only after all twelve lookups returned non-null, so every field of the holder is
      // filled.
      return new FragmentConfermaAppuntmentoBinding((ScrollView) rootView, btnConfirmAppointment,
          etEmail, etPhone, etPhoneConfirm, tvCodicePaziente, tvData, tvErrorMessage, tvIndirizzo,
          tvLuogo, tvOra, tvPrestazione, tvTerms);
    }
    // Example: if tv_terms is the only view missing, all eleven earlier checks pass, id is left at
    // R.id.tv_terms, and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
