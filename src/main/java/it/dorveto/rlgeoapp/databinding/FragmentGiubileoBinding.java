/*
 * Binds the fragment_giubileo layout to a ConstraintLayout root with two required children, a
 * RecyclerView giubileoMenu and a MaterialTextView giubileoTitle. Both inflate overloads pass the
 * new root to bind. bind checks the menu before the title and throws, naming the first one that is
 * absent.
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

public final class FragmentGiubileoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is looked up first, so if both children are missing the error names giubileoMenu.
   */
  @NonNull
  public final RecyclerView giubileoMenu;

  @NonNull
  public final MaterialTextView giubileoTitle;

  private FragmentGiubileoBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView giubileoMenu, @NonNull MaterialTextView giubileoTitle) {
    this.rootView = rootView;
    this.giubileoMenu = giubileoMenu;
    this.giubileoTitle = giubileoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiubileoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot turn the root's layout attributes into layout params
    // until the root is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiubileoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root matching layout params while still
    // returning the root itself.
    View root = inflater.inflate(R.layout.fragment_giubileo, parent, false);
    if (attachToParent) {
      // This line is reached only when attachToParent is true, and then parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiubileoBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.giubileoMenu;
      RecyclerView giubileoMenu = ViewBindings.findChildViewById(rootView, id);
      if (giubileoMenu == null) {
        break missingId;
      }

      id = R.id.giubileoTitle;
      MaterialTextView giubileoTitle = ViewBindings.findChildViewById(rootView, id);
      if (giubileoTitle == null) {
        break missingId;
      }

      // This requires the layout root to be a ConstraintLayout; otherwise the cast throws
      // ClassCastException.
      return new FragmentGiubileoBinding((ConstraintLayout) rootView, giubileoMenu, giubileoTitle);
    }
    // For example, a present menu with no title gives Missing required view with ID:
    // it.dorveto.rlgeoapp:id/giubileoTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
