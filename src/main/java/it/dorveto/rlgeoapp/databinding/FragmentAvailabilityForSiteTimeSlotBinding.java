/*
 * Binds fragment_availability_for_site_time_slot, whose RelativeLayout root holds a continue
 * button, a time-slot RecyclerView and four text views. Both inflate overloads end in bind, which
 * looks each view up by ID in a fixed order and builds the instance only when all six are found.
 * The first ID that cannot be found stops the search and is reported by resource name in a
 * NullPointerException. The fields are final and assigned once, so a binding always refers to the
 * views of the tree it was built from.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.dorveto.rlgeoapp.R;

public final class FragmentAvailabilityForSiteTimeSlotBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnContinue;

  @NonNull
  public final RecyclerView rvTimeSlotList;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHospitalName;

  @NonNull
  public final TextView tvSiteName;

  private FragmentAvailabilityForSiteTimeSlotBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnContinue, @NonNull RecyclerView rvTimeSlotList,
      @NonNull TextView tvAddress, @NonNull TextView tvDate, @NonNull TextView tvHospitalName,
      @NonNull TextView tvSiteName) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.rvTimeSlotList = rvTimeSlotList;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvHospitalName = tvHospitalName;
    this.tvSiteName = tvSiteName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailabilityForSiteTimeSlotBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailabilityForSiteTimeSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here no matter what the caller asked, so inflate returns the layout
    // root and not parent; parent, when given, still provides the root's layout params.
    View root = inflater.inflate(R.layout.fragment_availability_for_site_time_slot, parent, false);
    // Attaching happens here instead, after inflation; a null parent with attachToParent true
    // would fail on this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailabilityForSiteTimeSlotBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Checks go button, list, then the four text views; with tvDate and tvSiteName both absent,
      // the exception reports tvDate because it is checked first.
      id = R.id.btnContinue;
      MaterialButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.rvTimeSlotList;
      RecyclerView rvTimeSlotList = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeSlotList == null) {
        break missingId;
      }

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

      // Reached only after every lookup returned non-null; the cast further requires the root to
      // be a RelativeLayout.
      return new FragmentAvailabilityForSiteTimeSlotBinding((RelativeLayout) rootView, btnContinue,
          rvTimeSlotList, tvAddress, tvDate, tvHospitalName, tvSiteName);
    }
    // id is whatever was assigned just before the failing lookup, so the message always names
    // exactly one ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
