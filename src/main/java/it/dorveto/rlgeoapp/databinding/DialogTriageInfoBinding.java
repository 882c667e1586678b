/*
 * Binds the dialog_triage_info layout: a LinearLayout root with a close button, an info icon, two
 * description TextViews and a title TextView. Both inflate overloads reduce to bind on the
 * inflated root, and bind is the only caller of the private constructor. bind checks the five
 * children in a fixed order and throws on the first absent one, so a constructed binding never has
 * a null field. Callers keep the binding and use getRoot as the dialog view.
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
public final class DialogTriageInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final ImageView iconInfo;

  @NonNull
  public final TextView textDescription1;

  @NonNull
  public final TextView textDescription2;

  @NonNull
  public final TextView textTriageTitle;

  private DialogTriageInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull ImageView iconInfo,
      @NonNull TextView textDescription1, @NonNull TextView textDescription2,
      @NonNull TextView textTriageTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.iconInfo = iconInfo;
    this.textDescription1 = textDescription1;
    this.textDescription2 = textDescription2;
    this.textTriageTitle = textTriageTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTriageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller is responsible for adding the root to a
    // dialog.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTriageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is kept out of inflate because inflate with attach true returns the parent. bind
    // must receive the inflated root itself.
    View root = inflater.inflate(R.layout.dialog_triage_info, parent, false);
    // attachToParent true with a null parent fails in addView, so a parent is required in that
    // case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTriageInfoBinding bind(@NonNull View rootView) {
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

      id = R.id.textDescription1;
      // The generic return is cast on assignment. A view with this id that is not a TextView
      // throws ClassCastException.
      TextView textDescription1 = ViewBindings.findChildViewById(rootView, id);
      if (textDescription1 == null) {
        break missingId;
      }

      id = R.id.textDescription2;
      TextView textDescription2 = ViewBindings.findChildViewById(rootView, id);
      if (textDescription2 == null) {
        break missingId;
      }

      id = R.id.textTriageTitle;
      TextView textTriageTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTriageTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root must be a LinearLayout or this cast
      // throws.
      return new DialogTriageInfoBinding((LinearLayout) rootView, buttonClose, iconInfo,
          textDescription1, textDescription2, textTriageTitle);
    }
    // Example: if textDescription1 is found but textDescription2 is not, the loop breaks with id
    // equal to R.id.textDescription2. The thrown message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
