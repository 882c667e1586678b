/*
 * Binds the fragment_contatti_utili layout: a ConstraintLayout root holding a RecyclerView and a
 * title text view. Both inflate overloads end in bind, which finds the two children in order and
 * either returns a holder or throws, naming the missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentContattiUtiliBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Only the view is held here; nothing in this class sets its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView contattiMenu;

  @NonNull
  public final MaterialTextView contattiTitle;

  private FragmentContattiUtiliBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contattiMenu, @NonNull MaterialTextView contattiTitle) {
    this.rootView = rootView;
    this.contattiMenu = contattiMenu;
    this.contattiTitle = contattiTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContattiUtiliBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContattiUtiliBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that parent only provides layout params and bind receives the layout's
    // own root.
    View root = inflater.inflate(R.layout.fragment_contatti_utili, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContattiUtiliBinding bind(@NonNull View rootView) {
    // Leaving the labelled block means the view with the current id was not found.
    int id;
    missingId: {
      id = R.id.contattiMenu;
      RecyclerView contattiMenu = ViewBindings.findChildViewById(rootView, id);
      if (contattiMenu == null) {
        break missingId;
      }

      id = R.id.contattiTitle;
      MaterialTextView contattiTitle = ViewBindings.findChildViewById(rootView, id);
      if (contattiTitle == null) {
        break missingId;
      }

      return new FragmentContattiUtiliBinding((ConstraintLayout) rootView, contattiMenu,
          contattiTitle);
    }
    // If contattiMenu is absent the title is never looked up, and id still holds R.id.contattiMenu
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
