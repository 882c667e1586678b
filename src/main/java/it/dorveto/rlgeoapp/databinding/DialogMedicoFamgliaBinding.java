/*
 * Binds the dialog_medico_famglia layout, whose LinearLayout root holds a button, a close
 * ImageButton and five TextViews. inflate creates the root and passes it to bind. bind resolves
 * six children one at a time and takes the seventh reference, dialogRoot, straight from the root
 * itself. If any lookup fails, bind throws and names the missing id, so no instance is built with
 * a null field. The root is reachable both through getRoot and through the public dialogRoot
 * field.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.dorveto.rlgeoapp.R;

@SuppressWarnings("all")
public final class DialogMedicoFamgliaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton buttonOpenSaluteLazio;

  @NonNull
  public final ImageButton dialogClose;

  /**
   * Holds the same object as rootView, because bind fills it from the root instead of searching
   * the children.
   */
  @NonNull
  public final LinearLayout dialogRoot;

  @NonNull
  public final TextView dialogTitle;

  @NonNull
  public final TextView infoFooter;

  @NonNull
  public final TextView introDescription;

  @NonNull
  public final TextView introTitle;

  @NonNull
  public final TextView revocaDescription;

  private DialogMedicoFamgliaBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton buttonOpenSaluteLazio, @NonNull ImageButton dialogClose,
      @NonNull LinearLayout dialogRoot, @NonNull TextView dialogTitle, @NonNull TextView infoFooter,
      @NonNull TextView introDescription, @NonNull TextView introTitle,
      @NonNull TextView revocaDescription) {
    this.rootView = rootView;
    this.buttonOpenSaluteLazio = buttonOpenSaluteLazio;
    this.dialogClose = dialogClose;
    this.dialogRoot = dialogRoot;
    this.dialogTitle = dialogTitle;
    this.infoFooter = infoFooter;
    this.introDescription = introDescription;
    this.introTitle = introTitle;
    this.revocaDescription = revocaDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMedicoFamgliaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root carries no parent-derived layout params until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMedicoFamgliaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false even when attaching is requested: with true, inflate would return the parent
    // and bind would search the wrong view.
    View root = inflater.inflate(R.layout.dialog_medico_famglia, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMedicoFamgliaBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.buttonOpenSaluteLazio;
      // The generic lookup implies a cast. A view with this id of another type throws
      // ClassCastException rather than reaching the null check.
      MaterialButton buttonOpenSaluteLazio = ViewBindings.findChildViewById(rootView, id);
      if (buttonOpenSaluteLazio == null) {
        break missingId;
      }

      id = R.id.dialogClose;
      ImageButton dialogClose = ViewBindings.findChildViewById(rootView, id);
      if (dialogClose == null) {
        break missingId;
      }

      // No lookup and no null check here, and id is not updated. The root is taken as dialogRoot,
      // so it can only fail through the cast, not through the missing-view message.
      LinearLayout dialogRoot = (LinearLayout) rootView;

      id = R.id.dialogTitle;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      id = R.id.infoFooter;
      TextView infoFooter = ViewBindings.findChildViewById(rootView, id);
      if (infoFooter == null) {
        break missingId;
      }

      id = R.id.introDescription;
      TextView introDescription = ViewBindings.findChildViewById(rootView, id);
      if (introDescription == null) {
        break missingId;
      }

      id = R.id.introTitle;
      TextView introTitle = ViewBindings.findChildViewById(rootView, id);
      if (introTitle == null) {
        break missingId;
      }

      id = R.id.revocaDescription;
      TextView revocaDescription = ViewBindings.findChildViewById(rootView, id);
      if (revocaDescription == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once already for dialogRoot, so both fields
      // refer to the same LinearLayout.
      return new DialogMedicoFamgliaBinding((LinearLayout) rootView, buttonOpenSaluteLazio,
          dialogClose, dialogRoot, dialogTitle, infoFooter, introDescription, introTitle,
          revocaDescription);
    }
    // Example: if every view through infoFooter is found but introDescription is not, id holds
    // R.id.introDescription. getResourceName then gives its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
