/*
 * Binds the dialog_status_ps_info layout, exposing a close button, a LinearLayout container, an
 * info icon, a title and the LinearLayout root under a second name. inflate creates the root view
 * and passes it to bind, and only bind calls the private constructor. bind checks four children in
 * sequence and throws at the first missing one, naming it. The root is taken directly rather than
 * looked up. Every public field is non-null once construction succeeds.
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
public final class DialogStatusPsInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonClose;

  /**
   * Found by id among the root's children, so it is a nested LinearLayout distinct from the root.
   */
  @NonNull
  public final LinearLayout containerPatientStatus;

  @NonNull
  public final ImageView iconInfo;

  /**
   * Refers to the same object as rootView; bind assigns it from the root instead of searching for
   * it.
   */
  @NonNull
  public final LinearLayout layoutDialogPatientStatusRoot;

  @NonNull
  public final TextView textTitle;

  private DialogStatusPsInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonClose, @NonNull LinearLayout containerPatientStatus,
      @NonNull ImageView iconInfo, @NonNull LinearLayout layoutDialogPatientStatusRoot,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.containerPatientStatus = containerPatientStatus;
    this.iconInfo = iconInfo;
    this.layoutDialogPatientStatusRoot = layoutDialogPatientStatusRoot;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStatusPsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller receives a detached root with no parent-based layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStatusPsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so inflate returns the new root; with true it would return the parent. The
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.dialog_status_ps_info, parent, false);
    // Requires a non-null parent when true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStatusPsInfoBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first missing one, report its resource name.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.containerPatientStatus;
      // The generic lookup casts to LinearLayout implicitly. A view with this id of another type
      // throws ClassCastException rather than being reported as missing.
      LinearLayout containerPatientStatus = ViewBindings.findChildViewById(rootView, id);
      if (containerPatientStatus == null) {
        break missingId;
      }

      id = R.id.iconInfo;
      ImageView iconInfo = ViewBindings.findChildViewById(rootView, id);
      if (iconInfo == null) {
        break missingId;
      }

      // No null check and no id update: the root cannot be missing, only of the wrong type, which
      // fails this cast.
      LinearLayout layoutDialogPatientStatusRoot = (LinearLayout) rootView;

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new DialogStatusPsInfoBinding((LinearLayout) rootView, buttonClose,
          containerPatientStatus, iconInfo, layoutDialogPatientStatusRoot, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Example: with buttonClose, containerPatientStatus and iconInfo found but textTitle absent,
    // id still holds R.id.textTitle. The message names that resource.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
