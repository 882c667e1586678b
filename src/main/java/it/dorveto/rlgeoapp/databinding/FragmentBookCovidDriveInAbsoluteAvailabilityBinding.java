/*
 * Binds fragment_book_covid_drive_in_absolute_availability, keeping its RelativeLayout root and
 * six views: a button, a count container, a header container, a slot RecyclerView and two text
 * views. inflate builds the view tree and passes its root to bind, which resolves each view by ID
 * in declaration order. Only a tree in which all six IDs resolve yields an instance; otherwise
 * bind throws a NullPointerException with the name of the first missing ID. The header container
 * has the same type as the root but is a separate view found by its own ID.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import it.dorveto.rlgeoapp.R;

public final class FragmentBookCovidDriveInAbsoluteAvailabilityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnOtherSite;

  @NonNull
  public final LinearLayout llServiceCountContainer;

  @NonNull
  public final RelativeLayout rlHeaderContainer;

  @NonNull
  public final RecyclerView slotListContainer;

  @NonNull
  public final TextView tvServiceCount;

  @NonNull
  public final TextView tvServiceName;

  private FragmentBookCovidDriveInAbsoluteAvailabilityBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnOtherSite, @NonNull LinearLayout llServiceCountContainer,
      @NonNull RelativeLayout rlHeaderContainer, @NonNull RecyclerView slotListContainer,
      @NonNull TextView tvServiceCount, @NonNull TextView tvServiceName) {
    this.rootView = rootView;
    this.btnOtherSite = btnOtherSite;
    this.llServiceCountContainer = llServiceCountContainer;
    this.rlHeaderContainer = rlHeaderContainer;
    this.slotListContainer = slotListContainer;
    this.tvServiceCount = tvServiceCount;
    this.tvServiceName = tvServiceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookCovidDriveInAbsoluteAvailabilityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookCovidDriveInAbsoluteAvailabilityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed to false so that the inflater returns this layout's root;
    // otherwise it would return parent and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.fragment_book_covid_drive_in_absolute_availability, parent, false);
    // Manual attachment keeps the returned root the same whether or not attaching is requested;
    // parent must be non-null on this branch.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookCovidDriveInAbsoluteAvailabilityBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Each lookup overwrites id before it runs, so a break leaves id on the view that was not
      // found, for example R.id.slotListContainer when only the list is absent.
      id = R.id.btnOtherSite;
      MaterialButton btnOtherSite = ViewBindings.findChildViewById(rootView, id);
      if (btnOtherSite == null) {
        break missingId;
      }

      id = R.id.llServiceCountContainer;
      LinearLayout llServiceCountContainer = ViewBindings.findChildViewById(rootView, id);
      if (llServiceCountContainer == null) {
        break missingId;
      }

      id = R.id.rlHeaderContainer;
      RelativeLayout rlHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlHeaderContainer == null) {
        break missingId;
      }

      id = R.id.slotListContainer;
      RecyclerView slotListContainer = ViewBindings.findChildViewById(rootView, id);
      if (slotListContainer == null) {
        break missingId;
      }

      id = R.id.tvServiceCount;
      TextView tvServiceCount = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceCount == null) {
        break missingId;
      }

      id = R.id.tvServiceName;
      TextView tvServiceName = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceName == null) {
        break missingId;
      }

      // All six views are non-null at this point; a root that is not a RelativeLayout still fails
      // here with ClassCastException.
      return new FragmentBookCovidDriveInAbsoluteAvailabilityBinding((RelativeLayout) rootView,
          btnOtherSite, llServiceCountContainer, rlHeaderContainer, slotListContainer,
          tvServiceCount, tvServiceName);
    }
    // Turns the numeric ID into its resource name so the error identifies the missing view, e.g.
    // the name for tvServiceName when only that text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
