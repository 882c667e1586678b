/*
 * Binds the slot item card layout and exposes its three text views, with the MaterialCardView as
 * root. inflate creates the view tree and passes it to bind. bind requires all three ids to
 * resolve before it constructs the binding, and otherwise throws NullPointerException naming the
 * first id that failed.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class CovidVaccineGenericSlotItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView firstSlotItem;

  @NonNull
  public final MaterialTextView secondSlotItem;

  @NonNull
  public final MaterialTextView vaccineType;

  private CovidVaccineGenericSlotItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView firstSlotItem, @NonNull MaterialTextView secondSlotItem,
      @NonNull MaterialTextView vaccineType) {
    this.rootView = rootView;
    this.firstSlotItem = firstSlotItem;
    this.secondSlotItem = secondSlotItem;
    this.vaccineType = vaccineType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccineGenericSlotItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated card is not attached to any container, so the caller must add
    // it to one to display it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccineGenericSlotItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covid_vaccine_generic_slot_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccineGenericSlotItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstSlotItem;
      MaterialTextView firstSlotItem = ViewBindings.findChildViewById(rootView, id);
      if (firstSlotItem == null) {
        break missingId;
      }

      id = R.id.secondSlotItem;
      MaterialTextView secondSlotItem = ViewBindings.findChildViewById(rootView, id);
      if (secondSlotItem == null) {
        break missingId;
      }

      id = R.id.vaccineType;
      MaterialTextView vaccineType = ViewBindings.findChildViewById(rootView, id);
      if (vaccineType == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a MaterialCardView; any other root type fails
      // here with ClassCastException, even though every lookup succeeded.
      return new CovidVaccineGenericSlotItemBinding((MaterialCardView) rootView, firstSlotItem,
          secondSlotItem, vaccineType);
    }
    // getResourceName turns the numeric id into its package:type/entry name, such as
    // it.dorveto.rlgeoapp:id/secondSlotItem, so the thrown message names the view instead of a
    // bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
