/*
 * Binds the fragment_maps layout, a ConstraintLayout root with a RecyclerView and a
 * MaterialTextView, to typed fields. Both inflate overloads end in bind, which checks mapsMenu and
 * then mapsTitle and builds the binding only if both exist.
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

public final class FragmentMapsBinding implements ViewBinding {
  /**
   * The root stays private; getRoot returns it as ConstraintLayout, which narrows the View type of
   * the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView mapsMenu;

  @NonNull
  public final MaterialTextView mapsTitle;

  private FragmentMapsBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView mapsMenu,
      @NonNull MaterialTextView mapsTitle) {
    this.rootView = rootView;
    this.mapsMenu = mapsMenu;
    this.mapsTitle = mapsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no parent layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMapsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_maps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMapsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked first, so if both views are missing the exception names mapsMenu rather than
      // mapsTitle.
      id = R.id.mapsMenu;
      RecyclerView mapsMenu = ViewBindings.findChildViewById(rootView, id);
      if (mapsMenu == null) {
        break missingId;
      }

      id = R.id.mapsTitle;
      MaterialTextView mapsTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapsTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and only after
      // both lookups have passed.
      return new FragmentMapsBinding((ConstraintLayout) rootView, mapsMenu, mapsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
