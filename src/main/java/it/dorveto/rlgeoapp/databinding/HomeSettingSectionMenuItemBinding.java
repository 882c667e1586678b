/*
 * Binds the views of a menu row layout whose root is a ConstraintLayout holding two
 * AppCompatImageViews and one MaterialTextView, and exposes them as final fields. Both inflate
 * overloads end in bind, and callers with an already inflated root can call bind directly. bind
 * looks up each child by ID in a fixed order and builds the instance only when all three are
 * found, so a constructed binding holds no null view.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class HomeSettingSectionMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView homeMenuSectionIcon;

  @NonNull
  public final AppCompatImageView homeMenuSectionLock;

  @NonNull
  public final MaterialTextView homeMenuSectionName;

  private HomeSettingSectionMenuItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView homeMenuSectionIcon,
      @NonNull AppCompatImageView homeMenuSectionLock,
      @NonNull MaterialTextView homeMenuSectionName) {
    this.rootView = rootView;
    this.homeMenuSectionIcon = homeMenuSectionIcon;
    this.homeMenuSectionLock = homeMenuSectionLock;
    this.homeMenuSectionName = homeMenuSectionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSettingSectionMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the view gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSettingSectionMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so the inflated root itself comes back and can be passed
    // to bind. A parent given here only supplies layout params, and attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.home_setting_section_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSettingSectionMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error code below. id is set
    // before each search, so on a break it holds the ID of the lookup that failed.
    missingId: {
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

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new HomeSettingSectionMenuItemBinding((ConstraintLayout) rootView, homeMenuSectionIcon,
          homeMenuSectionLock, homeMenuSectionName);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. If
    // both homeMenuSectionIcon and homeMenuSectionLock are missing, only the icon is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
