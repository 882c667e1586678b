/*
 * Binds a contatti_utili_item layout rooted at a ConstraintLayout and exposes six required
 * children: a WebView, an icon, a title, a nested ConstraintLayout, an ImageView and a
 * RecyclerView. Either inflate overload inflates the layout detached, adds it to the parent if
 * asked, and hands the root to bind. bind resolves each child by ID and builds the instance only
 * if all six are present. A missing child raises a NullPointerException naming its ID.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class ContattiUtiliItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView contattoContent;

  @NonNull
  public final AppCompatImageView contattoIcon;

  @NonNull
  public final MaterialTextView contattoTitle;

  /**
   * A ConstraintLayout nested below the root. It is a separate reference from rootView even though
   * both have the same class.
   */
  @NonNull
  public final ConstraintLayout iconTitleContatto;

  @NonNull
  public final ImageView link;

  @NonNull
  public final RecyclerView recyclerViewDettagli;

  private ContattiUtiliItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView contattoContent, @NonNull AppCompatImageView contattoIcon,
      @NonNull MaterialTextView contattoTitle, @NonNull ConstraintLayout iconTitleContatto,
      @NonNull ImageView link, @NonNull RecyclerView recyclerViewDettagli) {
    this.rootView = rootView;
    this.contattoContent = contattoContent;
    this.contattoIcon = contattoIcon;
    this.contattoTitle = contattoTitle;
    this.iconTitleContatto = iconTitleContatto;
    this.link = link;
    this.recyclerViewDettagli = recyclerViewDettagli;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContattiUtiliItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContattiUtiliItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the returned view is the item's own root, which
    // bind needs. Attachment to the parent is a separate step just below.
    View root = inflater.inflate(R.layout.contatti_utili_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContattiUtiliItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checks run in field order, so if several children are absent, only the first one reached
      // is named in the exception, starting here with contattoContent.
      id = R.id.contattoContent;
      WebView contattoContent = ViewBindings.findChildViewById(rootView, id);
      if (contattoContent == null) {
        break missingId;
      }

      id = R.id.contattoIcon;
      AppCompatImageView contattoIcon = ViewBindings.findChildViewById(rootView, id);
      if (contattoIcon == null) {
        break missingId;
      }

      id = R.id.contattoTitle;
      MaterialTextView contattoTitle = ViewBindings.findChildViewById(rootView, id);
      if (contattoTitle == null) {
        break missingId;
      }

      id = R.id.iconTitleContatto;
      ConstraintLayout iconTitleContatto = ViewBindings.findChildViewById(rootView, id);
      if (iconTitleContatto == null) {
        break missingId;
      }

      id = R.id.link;
      ImageView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.recyclerViewDettagli;
      RecyclerView recyclerViewDettagli = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewDettagli == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException if bind is given a view of
      // another type, even after every child was found.
      return new ContattiUtiliItemBinding((ConstraintLayout) rootView, contattoContent,
          contattoIcon, contattoTitle, iconTitleContatto, link, recyclerViewDettagli);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
