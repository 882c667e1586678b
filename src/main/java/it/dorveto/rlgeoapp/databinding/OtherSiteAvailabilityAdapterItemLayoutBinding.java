/*
 * Binds the other_site_availability_adapter_item_layout row, a LinearLayout root with four
 * TextViews: tvAddress, tvDistance, tvHospitalName and tvSiteName. inflate creates the row and
 * passes it to bind. bind looks up the four children in order and either returns an instance
 * holding all of them or throws naming the first absent id.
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

public final class OtherSiteAvailabilityAdapterItemLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvSiteName;

  private OtherSiteAvailabilityAdapterItemLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAddress, @NonNull TextView tvDistance, @NonNull TextView tvHospitalName,
      @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.tvAddress = tvAddress;
    this.tvDistance = tvDistance;
    this.tvHospitalName = tvHospitalName;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherSiteAvailabilityAdapterItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent LayoutParams and is returned detached, leaving
    // attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherSiteAvailabilityAdapterItemLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for LayoutParams. attachToParent true requires a non-null parent for
    // the addView below.
    View root = inflater.inflate(R.layout.other_site_availability_adapter_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherSiteAvailabilityAdapterItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvAddress;
      // The fields are typed as plain TextView, so any TextView subclass with this id is accepted.
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDistance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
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

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException even though
      // all four children were found.
      return new OtherSiteAvailabilityAdapterItemLayoutBinding((LinearLayout) rootView, tvAddress,
          tvDistance, tvHospitalName, tvSiteName);
    }
    // With tvDistance absent, id still equals R.id.tvDistance, the last two lookups are skipped,
    // and the message names tvDistance.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
