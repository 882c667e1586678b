/*
 * Binds the site_time_slot_item_layout layout, rooted at a RelativeLayout, to a MaterialCardView
 * field and a TextView field. inflate creates the views and passes the root to bind. bind looks up
 * cvSlotContainer then tvSlotTime and returns an instance only when both exist, so callers holding
 * an instance can use either field without null checks.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.dorveto.rlgeoapp.R;

public final class SiteTimeSlotItemLayoutBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the passed root to it, so a root of another type
   * fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cvSlotContainer;

  @NonNull
  public final TextView tvSlotTime;

  private SiteTimeSlotItemLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cvSlotContainer, @NonNull TextView tvSlotTime) {
    this.rootView = rootView;
    this.cvSlotContainer = cvSlotContainer;
    this.tvSlotTime = tvSlotTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SiteTimeSlotItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, parent may be null and only affects layout params. With true, a
   * null parent fails at addView.
   */
  @NonNull
  public static SiteTimeSlotItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.site_time_slot_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups stop at the first absent id, so a layout lacking cvSlotContainer throws naming
   * cvSlotContainer without ever trying tvSlotTime.
   */
  @NonNull
  public static SiteTimeSlotItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.cvSlotContainer;
      MaterialCardView cvSlotContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvSlotContainer == null) {
        break missingId;
      }

      id = R.id.tvSlotTime;
      TextView tvSlotTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSlotTime == null) {
        break missingId;
      }

      return new SiteTimeSlotItemLayoutBinding((RelativeLayout) rootView, cvSlotContainer,
          tvSlotTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
