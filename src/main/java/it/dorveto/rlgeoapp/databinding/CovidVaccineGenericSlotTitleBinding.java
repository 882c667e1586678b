/*
 * Binds the slot title layout, whose single required child is the genericSlotsLabel text view
 * inside a ConstraintLayout root. It follows the same path as the other bindings: inflate builds
 * the tree, and bind checks the one id and then either returns the binding or throws.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class CovidVaccineGenericSlotTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView genericSlotsLabel;

  private CovidVaccineGenericSlotTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView genericSlotsLabel) {
    this.rootView = rootView;
    this.genericSlotsLabel = genericSlotsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccineGenericSlotTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccineGenericSlotTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given, but attaching is left to the guarded
    // addView, so it happens once and only when requested.
    View root = inflater.inflate(R.layout.covid_vaccine_generic_slot_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccineGenericSlotTitleBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, the labelled block has one exit: a missing genericSlotsLabel leaves id
    // pointing at it for the error below.
    missingId: {
      id = R.id.genericSlotsLabel;
      MaterialTextView genericSlotsLabel = ViewBindings.findChildViewById(rootView, id);
      if (genericSlotsLabel == null) {
        break missingId;
      }

      return new CovidVaccineGenericSlotTitleBinding((ConstraintLayout) rootView,
          genericSlotsLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
