/*
 * Binds an appointment card: the root MaterialCardView plus seven TextViews, held in final fields
 * set once in the private constructor. inflate creates the layout from the inflater, optionally
 * adds it to a parent, and defers to bind, which can also be called on a view created elsewhere.
 * bind resolves the seven text views one by one in field order. It stops at the first one that is
 * absent and throws instead of returning a partial binding.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.dorveto.rlgeoapp.R;

public final class ItemAppointmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * MaterialCardView so callers need no cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvAppointmentAddress;

  @NonNull
  public final TextView tvAppointmentDate;

  @NonNull
  public final TextView tvAppointmentDay;

  @NonNull
  public final TextView tvAppointmentHospital;

  @NonNull
  public final TextView tvAppointmentHour;

  @NonNull
  public final TextView tvAppointmentRegion;

  @NonNull
  public final TextView tvAppointmentTime;

  private ItemAppointmentBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvAppointmentAddress, @NonNull TextView tvAppointmentDate,
      @NonNull TextView tvAppointmentDay, @NonNull TextView tvAppointmentHospital,
      @NonNull TextView tvAppointmentHour, @NonNull TextView tvAppointmentRegion,
      @NonNull TextView tvAppointmentTime) {
    this.rootView = rootView;
    this.tvAppointmentAddress = tvAppointmentAddress;
    this.tvAppointmentDate = tvAppointmentDate;
    this.tvAppointmentDay = tvAppointmentDay;
    this.tvAppointmentHospital = tvAppointmentHospital;
    this.tvAppointmentHour = tvAppointmentHour;
    this.tvAppointmentRegion = tvAppointmentRegion;
    this.tvAppointmentTime = tvAppointmentTime;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the card is created with no parent, so the root's
    // layout params from the layout are not applied and it is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the card as the returned view rather than the parent. The parent, when
    // given, only shapes the layout params, and attachToParent true requires it to be non-null.
    View root = inflater.inflate(R.layout.item_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAppointmentBinding bind(@NonNull View rootView) {
    int id;
    // Worked case: if address, date and day resolve but tvAppointmentHospital does not, the block
    // breaks with id holding the hospital ID. The exception message then ends with that view's
    // full resource name.
    missingId: {
      id = R.id.tvAppointmentAddress;
      TextView tvAppointmentAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentAddress == null) {
        break missingId;
      }

      id = R.id.tvAppointmentDate;
      TextView tvAppointmentDate = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentDate == null) {
        break missingId;
      }

      id = R.id.tvAppointmentDay;
      TextView tvAppointmentDay = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentDay == null) {
        break missingId;
      }

      id = R.id.tvAppointmentHospital;
      TextView tvAppointmentHospital = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentHospital == null) {
        break missingId;
      }

      id = R.id.tvAppointmentHour;
      TextView tvAppointmentHour = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentHour == null) {
        break missingId;
      }

      id = R.id.tvAppointmentRegion;
      TextView tvAppointmentRegion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentRegion == null) {
        break missingId;
      }

      id = R.id.tvAppointmentTime;
      TextView tvAppointmentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointmentTime == null) {
        break missingId;
      }

      // This is reached only after all seven lookups return non-null. The root cast fails with
      // ClassCastException if the layout's root is not a MaterialCardView.
      return new ItemAppointmentBinding((MaterialCardView) rootView, tvAppointmentAddress,
          tvAppointmentDate, tvAppointmentDay, tvAppointmentHospital, tvAppointmentHour,
          tvAppointmentRegion, tvAppointmentTime);
    }
    // The numeric ID becomes a readable package:type/entry name so the message identifies which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
