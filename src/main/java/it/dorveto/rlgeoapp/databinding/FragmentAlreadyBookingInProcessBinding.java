/*
 * Gives typed access to the fragment_already_booking_in_process layout: three buttons and six text
 * views under a RelativeLayout root. inflate builds the view tree and hands it to bind, which
 * looks up all nine children by id. bind is the only caller of the private constructor, so no
 * instance exists with a field unset. The binding has no state beyond those final references, and
 * a missing child makes bind throw rather than return.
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

public final class FragmentAlreadyBookingInProcessBinding implements ViewBinding {
  /**
   * Layout root handed back by getRoot; bind casts it to RelativeLayout, which fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three MaterialButton fields are looked up before the six TextView fields, the same order
   * bind checks them in.
   */
  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnHome;

  @NonNull
  public final MaterialButton btnViewReminder;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvHeaderText;

  @NonNull
  public final TextView tvPlace;

  @NonNull
  public final TextView tvRequestNumber;

  @NonNull
  public final TextView tvServiceList;

  /**
   * Stores the references as given; the null checks happen in bind before this is called.
   */
  private FragmentAlreadyBookingInProcessBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnHome,
      @NonNull MaterialButton btnViewReminder, @NonNull TextView tvAddress, @NonNull TextView tvDate,
      @NonNull TextView tvHeaderText, @NonNull TextView tvPlace, @NonNull TextView tvRequestNumber,
      @NonNull TextView tvServiceList) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnHome = btnHome;
    this.btnViewReminder = btnViewReminder;
    this.tvAddress = tvAddress;
    this.tvDate = tvDate;
    this.tvHeaderText = tvHeaderText;
    this.tvPlace = tvPlace;
    this.tvRequestNumber = tvRequestNumber;
    this.tvServiceList = tvServiceList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlreadyBookingInProcessBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlreadyBookingInProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root; the parent, if any, only provides
    // layout params until the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_already_booking_in_process, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlreadyBookingInProcessBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // The first null lookup jumps past the constructor call; because id is updated just before
    // each lookup, it identifies that view.
    missingId: {
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnHome;
      MaterialButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnViewReminder;
      MaterialButton btnViewReminder = ViewBindings.findChildViewById(rootView, id);
      if (btnViewReminder == null) {
        break missingId;
      }

      id = R.id.tvAddress;
      // A child with this id that is not a TextView raises ClassCastException at this assignment,
      // not the missing-view exception.
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvHeaderText;
      TextView tvHeaderText = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderText == null) {
        break missingId;
      }

      id = R.id.tvPlace;
      TextView tvPlace = ViewBindings.findChildViewById(rootView, id);
      if (tvPlace == null) {
        break missingId;
      }

      id = R.id.tvRequestNumber;
      TextView tvRequestNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestNumber == null) {
        break missingId;
      }

      id = R.id.tvServiceList;
      TextView tvServiceList = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceList == null) {
        break missingId;
      }

      return new FragmentAlreadyBookingInProcessBinding((RelativeLayout) rootView, btnCancel,
          btnHome, btnViewReminder, tvAddress, tvDate, tvHeaderText, tvPlace, tvRequestNumber,
          tvServiceList);
    }
    // Maps the id to its full resource name so the message shows a name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
