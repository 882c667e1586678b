/*
 * Binds the slot_availability_adapter_item_layout layout, a LinearLayout root with four TextViews,
 * to the fields tvAddress, tvDate, tvHospitalName and tvSiteName. Either inflate method creates
 * the views and hands the root to bind, and bind may also be given a root inflated by other code.
 * bind resolves the four ids in that order and returns an instance only when all of them exist.
 * Otherwise it throws a NullPointerException naming the first one missing.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class SlotAvailabilityAdapterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvSiteName;

  private SlotAvailabilityAdapterItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAddress, @NonNull TextView tvDate, @NonNull TextView tvHospitalName,
      @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvHospitalName = tvHospitalName;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is not attached and gets no layout params from one.
   */
  @NonNull
  public static SlotAvailabilityAdapterItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater sees parent but never attaches the root. When attachToParent is true the root is
   * added here with addView, so parent must then be non-null.
   */
  @NonNull
  public static SlotAvailabilityAdapterItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.slot_availability_adapter_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * For example, with tvDate and tvSiteName both absent, tvAddress resolves, tvDate fails second,
   * and the message names tvDate. tvSiteName is never looked up.
   */
  @NonNull
  public static SlotAvailabilityAdapterItemLayoutBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvHospitalName;
      TextView tvHospitalName = ViewBindings.findChildViewById(rootView, id);
      if (tvHospitalName == null) {
        break missingId;
      }

      id = R.id.tvSiteName;
      TextView tvSiteName = ViewBindings.findChildViewById(rootView, id);
      if (tvSiteName == null) {
        break missingId;
      }

      return new SlotAvailabilityAdapterItemLayoutBinding((LinearLayout) rootView, tvAddress,
          tvDate, tvHospitalName, tvSiteName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
