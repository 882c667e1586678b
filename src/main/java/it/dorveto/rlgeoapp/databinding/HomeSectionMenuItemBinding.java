/*
 * Binds the LinearLayout inflated from home_section_menu_item and keeps typed references to four
 * children: badge and name text views plus two image views. The inflate overloads inflate the
 * layout and pass the root to bind. bind finds each child by id in a fixed order and builds the
 * instance only when all four exist; otherwise it throws a NullPointerException naming the first
 * absent id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Only bind constructs instances, so every public field refers to a view that was found under the
 * root.
 */
public final class HomeSectionMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView badge;

  @NonNull
  public final AppCompatImageView homeMenuSectionIcon;

  /**
   * A second AppCompatImageView beside homeMenuSectionIcon; the two are told apart only by their
   * ids.
   */
  @NonNull
  public final AppCompatImageView homeMenuSectionLock;

  @NonNull
  public final MaterialTextView homeMenuSectionName;

  private HomeSectionMenuItemBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView badge, @NonNull AppCompatImageView homeMenuSectionIcon,
      @NonNull AppCompatImageView homeMenuSectionLock,
      @NonNull MaterialTextView homeMenuSectionName) {
    this.rootView = rootView;
    this.badge = badge;
    this.homeMenuSectionIcon = homeMenuSectionIcon;
    this.homeMenuSectionLock = homeMenuSectionLock;
    this.homeMenuSectionName = homeMenuSectionName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSectionMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and false, so the row is returned detached and without container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSectionMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this row's root, which bind needs; a given
    // parent only supplies layout params.
    View root = inflater.inflate(R.layout.home_section_menu_item, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static HomeSectionMenuItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // id is written before each lookup, so a null result breaks out naming that view. If only
      // homeMenuSectionLock is missing, badge and icon are found, id becomes
      // R.id.homeMenuSectionLock, and the name lookup is skipped.
      id = R.id.badge;
      MaterialTextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.homeMenuSectionIcon;
      AppCompatImageView homeMenuSectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSectionIcon == null) {
        break missingId;
      }

      id = R.id.homeMenuSectionLock;
      AppCompatImageView homeMenuSectionLock = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSectionLock == null) {
        break missingId;
      }

      id = R.id.homeMenuSectionName;
      MaterialTextView homeMenuSectionName = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSectionName == null) {
        break missingId;
      }

      return new HomeSectionMenuItemBinding((LinearLayout) rootView, badge, homeMenuSectionIcon,
          homeMenuSectionLock, homeMenuSectionName);
    }
    // Resolves the numeric id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception keeps a partly filled binding from ever being returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
