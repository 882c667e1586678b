/*
 * Binds the fragment_confirm_reservation layout: a RelativeLayout root with a confirm button and
 * four text views. Both inflate overloads end in bind, which resolves the five children in order.
 * It returns a holder only when all five are found, and otherwise throws with the name of the
 * first missing id.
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

import com.google.android.material.button.MaterialButton;

import it.dorveto.rlgeoapp.R;

public final class FragmentConfirmReservationBinding implements ViewBinding {
  /**
   * Returned by getRoot; the five public fields are views found below it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnConfirmReservation;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvPlace;

  @NonNull
  public final TextView tvServiceList;

  /**
   * Four of the parameters are TextViews passed by position, so the order must stay the same as in
   * bind's call.
   */
  private FragmentConfirmReservationBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnConfirmReservation, @NonNull TextView tvAddress,
      @NonNull TextView tvDate, @NonNull TextView tvPlace, @NonNull TextView tvServiceList) {
    this.rootView = rootView;
    this.btnConfirmReservation = btnConfirmReservation;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvPlace = tvPlace;
    this.tvServiceList = tvServiceList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentConfirmReservationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentConfirmReservationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root; attaching happens in the
    // next step.
    View root = inflater.inflate(R.layout.fragment_confirm_reservation, parent, false);
    // A null parent with attachToParent set to true throws when addView is called.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentConfirmReservationBinding bind(@NonNull View rootView) {
    // Leaving the labelled block means the view with the current id was not found.
    int id;
    missingId: {
      // Checks run in this order, so when several views are missing only the earliest one is
      // reported.
      id = R.id.btnConfirmReservation;
      MaterialButton btnConfirmReservation = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmReservation == null) {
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

      id = R.id.tvPlace;
      TextView tvPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tvServiceList;
      TextView tvServiceList = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceList == null) {
        break missingId;
      }

      // Every field is non-null here, because each lookup above leaves the block when it returns
      // null.
      return new FragmentConfirmReservationBinding((RelativeLayout) rootView,
          btnConfirmReservation, tvAddress, tvDate, tvPlace, tvServiceList);
    }
    // Example: if tvDate and tvPlace are both missing, id holds R.id.tvDate when the block is
    // left, so only tvDate is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
