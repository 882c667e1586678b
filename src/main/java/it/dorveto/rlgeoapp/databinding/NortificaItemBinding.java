/*
 * Binds a LinearLayout row holding one ImageView and four TextViews, each exposed as a final
 * field. The two inflate overloads create the row, optionally attach it, and pass it to bind. bind
 * resolves busta, content, data, link and title by ID in that order. A binding is returned only
 * when all five are present; otherwise a NullPointerException names the first missing ID.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class NortificaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView busta;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView data;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView title;

  private NortificaItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView busta,
      @NonNull TextView content, @NonNull TextView data, @NonNull TextView link,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.busta = busta;
    this.content = content;
    this.data = data;
    this.link = link;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NortificaItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NortificaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Unattached inflation keeps the row as the returned view. Attaching afterwards requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.nortifica_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NortificaItemBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so a break always leaves the ID of the failing lookup
    // in it. If link and title are both absent, link is reported.
    missingId: {
      id = R.id.busta;
      ImageView busta = ViewBindings.findChildViewById(rootView, id);
      if (busta == null) {
        break missingId;
      }

      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.data;
      TextView data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, and only after all
      // five lookups pass.
      return new NortificaItemBinding((LinearLayout) rootView, busta, content, data, link, title);
    }
    // The message carries the resource name rather than the raw integer, so it reads as the view's
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
