/*
 * Binds the fragment_covid_vaccine_generic_slot layout: a ConstraintLayout root that holds the
 * RecyclerView genericSlotListContainer, the one view exposed by name. Inflating always goes
 * through bind, so every instance has a non-null list reference.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentCovidVaccineGenericSlotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only required child. bind throws rather than building a binding without it.
   */
  @NonNull
  public final RecyclerView genericSlotListContainer;

  private FragmentCovidVaccineGenericSlotBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView genericSlotListContainer) {
    this.rootView = rootView;
    this.genericSlotListContainer = genericSlotListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCovidVaccineGenericSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater call always passes false for attachment. The parent, if given, supplies layout
   * parameters and addView attaches afterwards, so a null parent with attachToParent true throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentCovidVaccineGenericSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_covid_vaccine_generic_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCovidVaccineGenericSlotBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.genericSlotListContainer;
      RecyclerView genericSlotListContainer = ViewBindings.findChildViewById(rootView, id);
      if (genericSlotListContainer == null) {
        break missingId;
      }

      return new FragmentCovidVaccineGenericSlotBinding((ConstraintLayout) rootView,
          genericSlotListContainer);
    }
    // Reached only when the list is absent, so the message always names genericSlotListContainer
    // by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
