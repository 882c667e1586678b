/*
 * Wraps an inflated clinic_info_item layout whose root is a MaterialCardView and holds direct
 * references to its 31 required child views, so callers can fill them in without repeated ID
 * lookups. Both inflate overloads lead to bind, which finds every child by resource ID and passes
 * them all to the private constructor. bind is also the entry point when the view already exists.
 * A missing child stops construction with a NullPointerException naming that ID, so every field of
 * a returned instance is non-null. Instances hold no other state and never change after
 * construction.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.dorveto.rlgeoapp.R;

/**
 * Instances come only from bind, because the constructor is private, and each field is final.
 */
public final class ClinicInfoItemBinding implements ViewBinding {
  /**
   * The layout root, kept private and exposed only through getRoot, whose return type narrows
   * ViewBinding's View to MaterialCardView.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * First of 28 TextViews sharing the ora prefix. Each is looked up on its own in bind, so
   * removing one from the layout makes bind throw instead of leaving the field null.
   */
  @NonNull
  public final TextView oraDomMatFine;

  @NonNull
  public final TextView oraDomMatInizio;

  @NonNull
  public final TextView oraDomPomFine;

  @NonNull
  public final TextView oraDomPomInizio;

  @NonNull
  public final TextView oraGioMatFine;

  @NonNull
  public final TextView oraGioMatInizio;

  @NonNull
  public final TextView oraGioPomFine;

  @NonNull
  public final TextView oraGioPomInizio;

  @NonNull
  public final TextView oraLunMatFine;

  @NonNull
  public final TextView oraLunMatInizio;

  @NonNull
  public final TextView oraLunPomFine;

  @NonNull
  public final TextView oraLunPomInizio;

  @NonNull
  public final TextView oraMarMatFine;

  @NonNull
  public final TextView oraMarMatInizio;

  @NonNull
  public final TextView oraMarPomFine;

  @NonNull
  public final TextView oraMarPomInizio;

  @NonNull
  public final TextView oraMerMatFine;

  @NonNull
  public final TextView oraMerMatInizio;

  @NonNull
  public final TextView oraMerPomFine;

  @NonNull
  public final TextView oraMerPomInizio;

  @NonNull
  public final TextView oraSabMatFine;

  @NonNull
  public final TextView oraSabMatInizio;

  @NonNull
  public final TextView oraSabPomFine;

  @NonNull
  public final TextView oraSabPomInizio;

  @NonNull
  public final TextView oraVenMatFine;

  @NonNull
  public final TextView oraVenMatInizio;

  @NonNull
  public final TextView oraVenPomFine;

  @NonNull
  public final TextView oraVenPomInizio;

  /**
   * Typed as TableLayout rather than TextView. If the view with this ID is of another class, the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final TableLayout tableOrari;

  @NonNull
  public final TextView tvIndirizzo;

  @NonNull
  public final TextView tvTelefono;

  /**
   * Private, so every instance passes through bind, which guarantees that each argument was found.
   * The constructor itself only stores references and does no checks.
   */
  private ClinicInfoItemBinding(@NonNull MaterialCardView rootView, @NonNull TextView oraDomMatFine,
      @NonNull TextView oraDomMatInizio, @NonNull TextView oraDomPomFine,
      @NonNull TextView oraDomPomInizio, @NonNull TextView oraGioMatFine,
      @NonNull TextView oraGioMatInizio, @NonNull TextView oraGioPomFine,
      @NonNull TextView oraGioPomInizio, @NonNull TextView oraLunMatFine,
      @NonNull TextView oraLunMatInizio, @NonNull TextView oraLunPomFine,
      @NonNull TextView oraLunPomInizio, @NonNull TextView oraMarMatFine,
      @NonNull TextView oraMarMatInizio, @NonNull TextView oraMarPomFine,
      @NonNull TextView oraMarPomInizio, @NonNull TextView oraMerMatFine,
      @NonNull TextView oraMerMatInizio, @NonNull TextView oraMerPomFine,
      @NonNull TextView oraMerPomInizio, @NonNull TextView oraSabMatFine,
      @NonNull TextView oraSabMatInizio, @NonNull TextView oraSabPomFine,
      @NonNull TextView oraSabPomInizio, @NonNull TextView oraVenMatFine,
      @NonNull TextView oraVenMatInizio, @NonNull TextView oraVenPomFine,
      @NonNull TextView oraVenPomInizio, @NonNull TableLayout tableOrari,
      @NonNull TextView tvIndirizzo, @NonNull TextView tvTelefono) {
    this.rootView = rootView;
    this.oraDomMatFine = oraDomMatFine;
    this.oraDomMatInizio = oraDomMatInizio;
    this.oraDomPomFine = oraDomPomFine;
    this.oraDomPomInizio = oraDomPomInizio;
    this.oraGioMatFine = oraGioMatFine;
    this.oraGioMatInizio = oraGioMatInizio;
    this.oraGioPomFine = oraGioPomFine;
    this.oraGioPomInizio = oraGioPomInizio;
    this.oraLunMatFine = oraLunMatFine;
    this.oraLunMatInizio = oraLunMatInizio;
    this.oraLunPomFine = oraLunPomFine;
    this.oraLunPomInizio = oraLunPomInizio;
    this.oraMarMatFine = oraMarMatFine;
    this.oraMarMatInizio = oraMarMatInizio;
    this.oraMarPomFine = oraMarPomFine;
    this.oraMarPomInizio = oraMarPomInizio;
    this.oraMerMatFine = oraMerMatFine;
    this.oraMerMatInizio = oraMerMatInizio;
    this.oraMerPomFine = oraMerPomFine;
    this.oraMerPomInizio = oraMerPomInizio;
    this.oraSabMatFine = oraSabMatFine;
    this.oraSabMatInizio = oraSabMatInizio;
    this.oraSabPomFine = oraSabPomFine;
    this.oraSabPomInizio = oraSabPomInizio;
    this.oraVenMatFine = oraVenMatFine;
    this.oraVenMatInizio = oraVenMatInizio;
    this.oraVenPomFine = oraVenPomFine;
    this.oraVenPomInizio = oraVenPomInizio;
    this.tableOrari = tableOrari;
    this.tvIndirizzo = tvIndirizzo;
    this.tvTelefono = tvTelefono;
  }

  /**
   * Returns the same card instance that was given to bind, so attaching or removing it changes the
   * live view tree.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Overload for a detached view: with a null parent, the inflater has no parent from which to
   * build layout parameters, so the root's layout attributes from XML are ignored.
   */
  @NonNull
  public static ClinicInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent but never lets the inflater attach, so layout parameters come from
   * the parent and any attachment is done here with addView. Passing attachToParent true with a
   * null parent throws NullPointerException at addView.
   */
  @NonNull
  public static ClinicInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the layout root itself. With true it
    // would return the parent, and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.clinic_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so if a required child is missing, the root has already
    // been added to the parent when the exception is thrown.
    return bind(root);
  }

  /**
   * Looks up each child in a fixed order and stops at the first one that is absent. rootView must
   * be this layout's MaterialCardView; otherwise the cast at the end throws ClassCastException
   * even after all lookups succeed.
   */
  @NonNull
  public static ClinicInfoItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID of the lookup
    // that failed, which the code after the block reports.
    int id;
    // Labeled block used as a forward jump: each failed lookup breaks out to the shared error
    // path, and the only normal exit is the return at its end.
    missingId: {
      id = R.id.oraDomMatFine;
      // findChildViewById searches below rootView, not rootView itself, and the result is cast to
      // the variable's declared type. If rootView is not a ViewGroup, this first lookup returns
      // null and the error names oraDomMatFine.
      TextView oraDomMatFine = ViewBindings.findChildViewById(rootView, id);
      if (oraDomMatFine == null) {
        break missingId;
      }

      id = R.id.oraDomMatInizio;
      TextView oraDomMatInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraDomMatInizio == null) {
        break missingId;
      }

      id = R.id.oraDomPomFine;
      TextView oraDomPomFine = ViewBindings.findChildViewById(rootView, id);
      if (oraDomPomFine == null) {
        break missingId;
      }

      id = R.id.oraDomPomInizio;
      TextView oraDomPomInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraDomPomInizio == null) {
        break missingId;
      }

      id = R.id.oraGioMatFine;
      TextView oraGioMatFine = ViewBindings.findChildViewById(rootView, id);
      if (oraGioMatFine == null) {
        break missingId;
      }

      id = R.id.oraGioMatInizio;
      TextView oraGioMatInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraGioMatInizio == null) {
        break missingId;
      }

      id = R.id.oraGioPomFine;
      TextView oraGioPomFine = ViewBindings.findChildViewById(rootView, id);
      if (oraGioPomFine == null) {
        break missingId;
      }

      id = R.id.oraGioPomInizio;
      TextView oraGioPomInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraGioPomInizio == null) {
        break missingId;
      }

      id = R.id.oraLunMatFine;
      TextView oraLunMatFine = ViewBindings.findChildViewById(rootView, id);
      if (oraLunMatFine == null) {
        break missingId;
      }

      id = R.id.oraLunMatInizio;
      TextView oraLunMatInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraLunMatInizio == null) {
        break missingId;
      }

      id = R.id.oraLunPomFine;
      TextView oraLunPomFine = ViewBindings.findChildViewById(rootView, id);
      if (oraLunPomFine == null) {
        break missingId;
      }

      id = R.id.oraLunPomInizio;
      TextView oraLunPomInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraLunPomInizio == null) {
        break missingId;
      }

      id = R.id.oraMarMatFine;
      TextView oraMarMatFine = ViewBindings.findChildViewById(rootView, id);
      if (oraMarMatFine == null) {
        break missingId;
      }

      id = R.id.oraMarMatInizio;
      TextView oraMarMatInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraMarMatInizio == null) {
        break missingId;
      }

      id = R.id.oraMarPomFine;
      TextView oraMarPomFine = ViewBindings.findChildViewById(rootView, id);
      if (oraMarPomFine == null) {
        break missingId;
      }

      id = R.id.oraMarPomInizio;
      TextView oraMarPomInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraMarPomInizio == null) {
        break missingId;
      }

      id = R.id.oraMerMatFine;
      TextView oraMerMatFine = ViewBindings.findChildViewById(rootView, id);
      if (oraMerMatFine == null) {
        break missingId;
      }

      id = R.id.oraMerMatInizio;
      TextView oraMerMatInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraMerMatInizio == null) {
        break missingId;
      }

      id = R.id.oraMerPomFine;
      TextView oraMerPomFine = ViewBindings.findChildViewById(rootView, id);
      if (oraMerPomFine == null) {
        break missingId;
      }

      id = R.id.oraMerPomInizio;
      TextView oraMerPomInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraMerPomInizio == null) {
        break missingId;
      }

      id = R.id.oraSabMatFine;
      TextView oraSabMatFine = ViewBindings.findChildViewById(rootView, id);
      if (oraSabMatFine == null) {
        break missingId;
      }

      id = R.id.oraSabMatInizio;
      TextView oraSabMatInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraSabMatInizio == null) {
        break missingId;
      }

      id = R.id.oraSabPomFine;
      TextView oraSabPomFine = ViewBindings.findChildViewById(rootView, id);
      if (oraSabPomFine == null) {
        break missingId;
      }

      id = R.id.oraSabPomInizio;
      TextView oraSabPomInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraSabPomInizio == null) {
        break missingId;
      }

      id = R.id.oraVenMatFine;
      TextView oraVenMatFine = ViewBindings.findChildViewById(rootView, id);
      if (oraVenMatFine == null) {
        break missingId;
      }

      id = R.id.oraVenMatInizio;
      TextView oraVenMatInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraVenMatInizio == null) {
        break missingId;
      }

      id = R.id.oraVenPomFine;
      TextView oraVenPomFine = ViewBindings.findChildViewById(rootView, id);
      if (oraVenPomFine == null) {
        break missingId;
      }

      id = R.id.oraVenPomInizio;
      TextView oraVenPomInizio = ViewBindings.findChildViewById(rootView, id);
      if (oraVenPomInizio == null) {
        break missingId;
      }

      // The order of these checks decides which ID the error names. If both tableOrari and
      // tvTelefono were absent, the exception would cite tableOrari because its check comes first.
      id = R.id.tableOrari;
      TableLayout tableOrari = ViewBindings.findChildViewById(rootView, id);
      if (tableOrari == null) {
        break missingId;
      }

      id = R.id.tvIndirizzo;
      TextView tvIndirizzo = ViewBindings.findChildViewById(rootView, id);
      if (tvIndirizzo == null) {
        break missingId;
      }

      id = R.id.tvTelefono;
      TextView tvTelefono = ViewBindings.findChildViewById(rootView, id);
      if (tvTelefono == null) {
        break missingId;
      }

      // Reached only when all 31 lookups returned non-null. The cast assumes the root is a
      // MaterialCardView, matching getRoot's return type.
      return new ClinicInfoItemBinding((MaterialCardView) rootView, oraDomMatFine, oraDomMatInizio,
          oraDomPomFine, oraDomPomInizio, oraGioMatFine, oraGioMatInizio, oraGioPomFine,
          oraGioPomInizio, oraLunMatFine, oraLunMatInizio, oraLunPomFine, oraLunPomInizio,
          oraMarMatFine, oraMarMatInizio, oraMarPomFine, oraMarPomInizio, oraMerMatFine,
          oraMerMatInizio, oraMerPomFine, oraMerPomInizio, oraSabMatFine, oraSabMatInizio,
          oraSabPomFine, oraSabPomInizio, oraVenMatFine, oraVenMatInizio, oraVenPomFine,
          oraVenPomInizio, tableOrari, tvIndirizzo, tvTelefono);
    }
    // Turns the numeric ID left in id into its qualified package:type/entry name, so the message
    // identifies the view by name instead of by an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind itself, so callers see the failure at binding time instead of as a later
    // null dereference on a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
