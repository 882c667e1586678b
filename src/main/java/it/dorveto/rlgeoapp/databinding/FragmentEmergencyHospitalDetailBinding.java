/*
 * Binds the emergency hospital detail layout: a LinearLayout root with one RecyclerView that bind
 * finds by id after either inflate overload has created the root.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentEmergencyHospitalDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The list is found by id under the root, not by position, so it may sit at any depth inside the
   * LinearLayout.
   */
  @NonNull
  public final RecyclerView queueList;

  private FragmentEmergencyHospitalDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView queueList) {
    this.rootView = rootView;
    this.queueList = queueList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyHospitalDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyHospitalDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; adding the root to it is left to the
    // attachToParent check.
    View root = inflater.inflate(R.layout.fragment_emergency_hospital_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyHospitalDetailBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.queueList;
      // The generic result of findChildViewById is cast to RecyclerView on assignment, so a view
      // of another class under this id throws ClassCastException.
      RecyclerView queueList = ViewBindings.findChildViewById(rootView, id);
      if (queueList == null) {
        break missingId;
      }

      return new FragmentEmergencyHospitalDetailBinding((LinearLayout) rootView, queueList);
    }
    // Only one id is ever checked, so this message always names queueList.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
