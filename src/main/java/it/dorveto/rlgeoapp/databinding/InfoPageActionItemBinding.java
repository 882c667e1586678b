/*
 * Binds a LinearLayout-rooted layout holding a MaterialButton and a MaterialTextView, and exposes
 * both as final fields next to the root returned by getRoot. Both inflate overloads route into
 * bind. bind finds the button first and the title second, and throws naming the first ID it cannot
 * find. Callers therefore get either a fully populated binding or an exception.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class InfoPageActionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialTextView actionButtonTitle;

  private InfoPageActionItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialTextView actionButtonTitle) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.actionButtonTitle = actionButtonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfoPageActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfoPageActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that the inflated view itself is returned. Attaching
    // happens afterwards only when requested, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.info_page_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfoPageActionItemBinding bind(@NonNull View rootView) {
    int id;
    // If actionButton is missing, the message names actionButton even when actionButtonTitle is
    // missing too, because the block exits at the first null.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.actionButtonTitle;
      MaterialTextView actionButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionButtonTitle == null) {
        break missingId;
      }

      return new InfoPageActionItemBinding((LinearLayout) rootView, actionButton,
          actionButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
