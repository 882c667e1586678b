/*
 * Wraps the views of the fragment_drive_in_available_slot_research layout so callers reach them
 * through typed final fields instead of repeated lookups. Either inflate overload builds the view
 * tree and hands it to bind. bind looks up each required child, stops at the first one that is
 * absent and throws; otherwise it passes all of them to the private constructor. The resulting
 * object only holds references set once, and getRoot returns the ConstraintLayout that was bound.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import it.dorveto.rlgeoapp.R;

public final class FragmentDriveInAvailableSlotResearchBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed through getRoot as the narrower
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ChipGroup filterDays;

  @NonNull
  public final Chip filterDriveIn;

  @NonNull
  public final ChipGroup filterType;

  @NonNull
  public final Chip filterWalkIn;

  @NonNull
  public final LinearLayout filtersContainer;

  @NonNull
  public final RecyclerView slotListContainer;

  private FragmentDriveInAvailableSlotResearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull ChipGroup filterDays, @NonNull Chip filterDriveIn, @NonNull ChipGroup filterType,
      @NonNull Chip filterWalkIn, @NonNull LinearLayout filtersContainer,
      @NonNull RecyclerView slotListContainer) {
    this.rootView = rootView;
    this.filterDays = filterDays;
    this.filterDriveIn = filterDriveIn;
    this.filterType = filterType;
    this.filterWalkIn = filterWalkIn;
    this.filtersContainer = filtersContainer;
    this.slotListContainer = slotListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveInAvailableSlotResearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveInAvailableSlotResearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so any parent only supplies layout
    // params and bind always receives the layout's own root. The view is added by hand below, so a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drive_in_available_slot_research, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveInAvailableSlotResearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id into id before searching, so on the first null the break leaves id
    // naming exactly that view and no later ones are tried. For example, if filterDays is found
    // but filterDriveIn is not, the exception below names filterDriveIn.
    missingId: {
      id = R.id.filterDays;
      ChipGroup filterDays = ViewBindings.findChildViewById(rootView, id);
      if (filterDays == null) {
        break missingId;
      }

      id = R.id.filterDriveIn;
      Chip filterDriveIn = ViewBindings.findChildViewById(rootView, id);
      if (filterDriveIn == null) {
        break missingId;
      }

      id = R.id.filterType;
      ChipGroup filterType = ViewBindings.findChildViewById(rootView, id);
      if (filterType == null) {
        break missingId;
      }

      id = R.id.filterWalkIn;
      Chip filterWalkIn = ViewBindings.findChildViewById(rootView, id);
      if (filterWalkIn == null) {
        break missingId;
      }

      id = R.id.filtersContainer;
      LinearLayout filtersContainer = ViewBindings.findChildViewById(rootView, id);
      if (filtersContainer == null) {
        break missingId;
      }

      id = R.id.slotListContainer;
      RecyclerView slotListContainer = ViewBindings.findChildViewById(rootView, id);
      if (slotListContainer == null) {
        break missingId;
      }

      // The cast runs only after all six children were found; a root that is not a
      // ConstraintLayout fails here with ClassCastException.
      return new FragmentDriveInAvailableSlotResearchBinding((ConstraintLayout) rootView, filterDays,
          filterDriveIn, filterType, filterWalkIn, filtersContainer, slotListContainer);
    }
    // getResourceName gives the package:type/entry form and throws if these resources do not know
    // the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
