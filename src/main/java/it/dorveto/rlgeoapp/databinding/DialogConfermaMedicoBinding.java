/*
 * Binds the dialog_conferma_medico layout: a LinearLayout root with a close ImageButton, a confirm
 * MaterialButton, an icon and a message TextView. Both inflate overloads produce the root view and
 * hand it to bind, which is the only place an instance is built. bind looks up the four children
 * in a fixed order and stops at the first one that is absent, throwing before construction. Every
 * public field is therefore set and non-null once an instance exists.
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
public final class DialogConfermaMedicoBinding implements ViewBinding {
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

  private DialogConfermaMedicoBinding(@NonNull LinearLayout rootView,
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
  public static DialogConfermaMedicoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so layout attributes on the root that depend
    // on a parent are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfermaMedicoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching is done separately below so that bind
    // receives the inflated root rather than the parent that inflate would return with attach
    // true.
    View root = inflater.inflate(R.layout.dialog_conferma_medico, parent, false);
    // Passing true with a null parent throws from addView, so attaching needs a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConfermaMedicoBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.buttonConferma;
      // findChildViewById is generic, so this assignment carries an implicit cast. A view with
      // this id that is not a MaterialButton throws ClassCastException instead of landing in the
      // null branch.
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

      // Reached only when all four lookups succeeded. The root must be a LinearLayout or the cast
      // fails.
      return new DialogConfermaMedicoBinding((LinearLayout) rootView, buttonClose, buttonConferma,
          iconSaluteLazio, textDialogMessage);
    }
    // id holds the last lookup attempted, which is the one that failed. For example, a missing
    // message text yields a message naming R.id.textDialogMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
