/*
 * Binds the MaterialCardView inflated from home_section_slider_item and keeps typed references to
 * three children: two image views and a title text view. The inflate overloads inflate the layout
 * and pass the root to bind. bind finds each child by id in a fixed order and calls the private
 * constructor only when all three exist; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Instances come only from bind, so the gradient, icon and title fields always hold views found
 * under the card.
 */
public final class HomeSectionSliderItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Both this and homeMenuSliderIcon are AppCompatImageView, so swapping their ids in the layout
   * would still bind without error.
   */
  @NonNull
  public final AppCompatImageView homeMenuSliderGradient;

  @NonNull
  public final AppCompatImageView homeMenuSliderIcon;

  @NonNull
  public final MaterialTextView homeMenuSliderTitle;

  private HomeSectionSliderItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView homeMenuSliderGradient,
      @NonNull AppCompatImageView homeMenuSliderIcon,
      @NonNull MaterialTextView homeMenuSliderTitle) {
    this.rootView = rootView;
    this.homeMenuSliderGradient = homeMenuSliderGradient;
    this.homeMenuSliderIcon = homeMenuSliderIcon;
    this.homeMenuSliderTitle = homeMenuSliderTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSectionSliderItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and false, so the card comes back detached and without layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSectionSliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the card root instead of the parent; any parent only
    // contributes layout params.
    View root = inflater.inflate(R.layout.home_section_slider_item, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, or this line throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a MaterialCardView, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static HomeSectionSliderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Because id is set before each lookup, a missing title leaves id as
      // R.id.homeMenuSliderTitle after both image views are found.
      id = R.id.homeMenuSliderGradient;
      AppCompatImageView homeMenuSliderGradient = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSliderGradient == null) {
        break missingId;
      }

      id = R.id.homeMenuSliderIcon;
      AppCompatImageView homeMenuSliderIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSliderIcon == null) {
        break missingId;
      }

      id = R.id.homeMenuSliderTitle;
      MaterialTextView homeMenuSliderTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSliderTitle == null) {
        break missingId;
      }

      return new HomeSectionSliderItemBinding((MaterialCardView) rootView, homeMenuSliderGradient,
          homeMenuSliderIcon, homeMenuSliderTitle);
    }
    // Builds the package:id/entry name of the missing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
