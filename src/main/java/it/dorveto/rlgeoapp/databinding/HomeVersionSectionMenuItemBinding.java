/*
 * Binds a layout made of a single MaterialTextView, so the binding's root and its
 * homeMenuSectionName field are the same view. inflate inflates the layout detached, optionally
 * adds it to the parent, and hands it to bind. bind performs no lookups by ID and cannot fail with
 * a missing-ID error.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class HomeVersionSectionMenuItemBinding implements ViewBinding {
  @NonNull
  private final MaterialTextView rootView;

  @NonNull
  public final MaterialTextView homeMenuSectionName;

  private HomeVersionSectionMenuItemBinding(@NonNull MaterialTextView rootView,
      @NonNull MaterialTextView homeMenuSectionName) {
    this.rootView = rootView;
    this.homeMenuSectionName = homeMenuSectionName;
  }

  @Override
  @NonNull
  public MaterialTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeVersionSectionMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeVersionSectionMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_version_section_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeVersionSectionMenuItemBinding bind(@NonNull View rootView) {
    // The explicit check throws with the message "rootView", because @NonNull alone does not stop
    // a null argument at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup by ID happens here, since the root itself is the text view; a root of any other
    // type fails here with ClassCastException.
    MaterialTextView homeMenuSectionName = (MaterialTextView) rootView;

    return new HomeVersionSectionMenuItemBinding((MaterialTextView) rootView, homeMenuSectionName);
  }
}
