/*
 * Binds the fragment_maps_new layout to typed fields: a ConstraintLayout root holding a nested
 * ConstraintLayout, two ImageViews, a FragmentContainerView and a MaterialTextView. inflate builds
 * the tree and passes it to bind. Bind looks up the five ids in a fixed order and calls the
 * private constructor only when all of them are found. The mappa field holds the container view
 * itself, not any fragment placed in it.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentMapsNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final ImageView icona;

  @NonNull
  public final ImageView info;

  @NonNull
  public final FragmentContainerView mappa;

  @NonNull
  public final MaterialTextView title;

  /**
   * Reached only from bind, after every reference has been found non-null.
   */
  private FragmentMapsNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout header, @NonNull ImageView icona, @NonNull ImageView info,
      @NonNull FragmentContainerView mappa, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.header = header;
    this.icona = icona;
    this.info = info;
    this.mappa = mappa;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; addView below does. So attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_maps_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsNewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order header, icona, info, mappa, title decides which id the exception names when
      // several are missing.
      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icona;
      ImageView icona = ViewBindings.findChildViewById(rootView, id);
      if (icona == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      id = R.id.mappa;
      FragmentContainerView mappa = ViewBindings.findChildViewById(rootView, id);
      if (mappa == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast after the lookups, so a root that is not a ConstraintLayout fails only
      // here.
      return new FragmentMapsNewBinding((ConstraintLayout) rootView, header, icona, info, mappa,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
