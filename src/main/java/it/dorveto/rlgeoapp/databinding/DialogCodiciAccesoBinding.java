/*
 * Gives typed, non-null access to the views of the dialog_codici_acceso layout: a LinearLayout
 * root holding a close button, an info icon and a title. The constructor is private, so every
 * instance comes from bind, either directly or through the inflate overloads. bind checks each
 * required child first and throws if one is absent, so none of the public fields can hold null.
 * Callers inflate once, or bind an already inflated view, and then read the fields and getRoot.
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

import it.dorveto.rlgeoapp.R;

@SuppressWarnings("all")
public final class DialogCodiciAccesoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageView iconInfo;

  @NonNull
  public final TextView textTitle;

  private DialogCodiciAccesoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ImageView iconInfo,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.iconInfo = iconInfo;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCodiciAccesoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and the caller must
    // place it in a dialog or container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCodiciAccesoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, because inflating with attach true returns the parent instead
    // of the new root. The parent is still passed so the root's layout attributes resolve against
    // it.
    View root = inflater.inflate(R.layout.dialog_codici_acceso, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCodiciAccesoBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.iconInfo;
      ImageView iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogCodiciAccesoBinding((LinearLayout) rootView, buttonClose, iconInfo,
          textTitle);
    }
    // Example: if buttonClose is found but iconInfo is not, id still holds R.id.iconInfo. The
    // message then names that resource in its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
