/*
 * Binds the dialog_revoca_medico layout: a LinearLayout root with a close button, a confirm
 * MaterialButton, an icon and a message text. Instances come only from bind, which both inflate
 * overloads call after producing the root view. bind fetches the four children in order and throws
 * on the first absent one, so an existing instance always has all fields set. Callers read the
 * public fields to wire clicks and text, and use getRoot as the dialog content.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.dorveto.rlgeoapp.R;

@SuppressWarnings("all")
public final class DialogRevocaMedicoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final MaterialButton buttonConferma;

  @NonNull
  public final ImageView iconSaluteLazio;

  @NonNull
  public final TextView textDialogMessage;

  private DialogRevocaMedicoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull MaterialButton buttonConferma,
      @NonNull ImageView iconSaluteLazio, @NonNull TextView textDialogMessage) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonConferma = buttonConferma;
    this.iconSaluteLazio = iconSaluteLazio;
    this.textDialogMessage = textDialogMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRevocaMedicoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates without a parent, leaving the root detached and without parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRevocaMedicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so layout params can be created, and attaching is handled below.
    // This keeps the returned view the new root, which bind needs.
    View root = inflater.inflate(R.layout.dialog_revoca_medico, parent, false);
    // If attachToParent is true, parent must not be null, because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRevocaMedicoBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonConferma;
      // The assignment casts implicitly through the generic return. A view with this id of a
      // different class throws ClassCastException here.
      MaterialButton buttonConferma = ViewBindings.findChildViewById(rootView, id);
      if (buttonConferma == null) {
        break missingId;
      }

      id = R.id.iconSaluteLazio;
      ImageView iconSaluteLazio = ViewBindings.findChildViewById(rootView, id);
      if (iconSaluteLazio == null) {
        break missingId;
      }

      id = R.id.textDialogMessage;
      TextView textDialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (textDialogMessage == null) {
        break missingId;
      }

      // All four children were found at this point. The root itself must be a LinearLayout for the
      // cast to succeed.
      return new DialogRevocaMedicoBinding((LinearLayout) rootView, buttonClose, buttonConferma,
          iconSaluteLazio, textDialogMessage);
    }
    // Because id is reassigned before each lookup, it names the failing one. A missing
    // iconSaluteLazio, for instance, produces a message with that resource's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
