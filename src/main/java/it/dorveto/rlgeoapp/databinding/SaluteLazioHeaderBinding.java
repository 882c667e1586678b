/*
 * Binds the views of the salute_lazio_header layout, a LinearLayout root with ten required
 * children, to final public fields. Inflating goes through inflate, which always hands the new
 * root to bind, and bind can also be called on a root inflated elsewhere. bind fills the fields
 * only if every id resolves. Otherwise it throws before any instance exists, so a live instance
 * never holds a null view.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class SaluteLazioHeaderBinding implements ViewBinding {
  /**
   * bind casts its argument to this type, so the header root must be a LinearLayout or binding
   * fails with a ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accedi;

  @NonNull
  public final MaterialTextView accediLabel;

  @NonNull
  public final LinearLayout esci;

  @NonNull
  public final MaterialTextView esciLabel;

  @NonNull
  public final ImageView indietro;

  @NonNull
  public final LinearLayout info;

  @NonNull
  public final MaterialTextView privacyLabel;

  @NonNull
  public final ImageView regioneLazioIcon;

  @NonNull
  public final ImageView saluteLazioIcon;

  @NonNull
  public final Space spacer;

  private SaluteLazioHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout accedi,
      @NonNull MaterialTextView accediLabel, @NonNull LinearLayout esci,
      @NonNull MaterialTextView esciLabel, @NonNull ImageView indietro, @NonNull LinearLayout info,
      @NonNull MaterialTextView privacyLabel, @NonNull ImageView regioneLazioIcon,
      @NonNull ImageView saluteLazioIcon, @NonNull Space spacer) {
    this.rootView = rootView;
    this.accedi = accedi;
    this.accediLabel = accediLabel;
    this.esci = esci;
    this.esciLabel = esciLabel;
    this.indietro = indietro;
    this.info = info;
    this.privacyLabel = privacyLabel;
    this.regioneLazioIcon = regioneLazioIcon;
    this.saluteLazioIcon = saluteLazioIcon;
    this.spacer = spacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and no attaching, so the returned root
   * stands alone until the caller adds it.
   */
  @NonNull
  public static SaluteLazioHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only for layout params and attach false, and addView below does the
   * attaching. That call throws if attachToParent is true while parent is null.
   */
  @NonNull
  public static SaluteLazioHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.salute_lazio_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order accedi, accedi_label, esci, esci_label, indietro, info,
   * privacy_label, regioneLazioIcon, saluteLazioIcon, spacer, and the first one absent ends the
   * search. If spacer were the only id missing, all nine lookups before it would succeed and the
   * message would name spacer.
   */
  @NonNull
  public static SaluteLazioHeaderBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.accedi;
      LinearLayout accedi = ViewBindings.findChildViewById(rootView, id);
      if (accedi == null) {
        break missingId;
      }

      id = R.id.accedi_label;
      MaterialTextView accediLabel = ViewBindings.findChildViewById(rootView, id);
      if (accediLabel == null) {
        break missingId;
      }

      id = R.id.esci;
      LinearLayout esci = ViewBindings.findChildViewById(rootView, id);
      if (esci == null) {
        break missingId;
      }

      id = R.id.esci_label;
      MaterialTextView esciLabel = ViewBindings.findChildViewById(rootView, id);
      if (esciLabel == null) {
        break missingId;
      }

      id = R.id.indietro;
      ImageView indietro = ViewBindings.findChildViewById(rootView, id);
      if (indietro == null) {
        break missingId;
      }

      id = R.id.info;
      LinearLayout info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.privacy_label;
      MaterialTextView privacyLabel = ViewBindings.findChildViewById(rootView, id);
      if (privacyLabel == null) {
        break missingId;
      }

      id = R.id.regioneLazioIcon;
      ImageView regioneLazioIcon = ViewBindings.findChildViewById(rootView, id);
      if (regioneLazioIcon == null) {
        break missingId;
      }

      id = R.id.saluteLazioIcon;
      ImageView saluteLazioIcon = ViewBindings.findChildViewById(rootView, id);
      if (saluteLazioIcon == null) {
        break missingId;
      }

      id = R.id.spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new SaluteLazioHeaderBinding((LinearLayout) rootView, accedi, accediLabel, esci,
          esciLabel, indietro, info, privacyLabel, regioneLazioIcon, saluteLazioIcon, spacer);
    }
    // Reached only through a break, with id left at the failed lookup. The resource name makes the
    // message readable instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
