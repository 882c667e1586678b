/*
 * Holds the RelativeLayout root of fragment_availability_for_site and its single RecyclerView.
 * inflate builds the tree and delegates to bind, and bind creates an instance only once the
 * rvSiteList lookup succeeds.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentAvailabilityForSiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvSiteList;

  private FragmentAvailabilityForSiteBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvSiteList) {
    this.rootView = rootView;
    this.rvSiteList = rvSiteList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAvailabilityForSiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither a parent nor attachment, so the root comes back detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAvailabilityForSiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the returned view is the layout root itself; a
    // non-null parent only supplies layout params here.
    View root = inflater.inflate(R.layout.fragment_availability_for_site, parent, false);
    // parent is used only on this branch, so it may be null whenever attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAvailabilityForSiteBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The single required ID; when it is absent, the break below carries R.id.rvSiteList to the
      // error message.
      id = R.id.rvSiteList;
      RecyclerView rvSiteList = ViewBindings.findChildViewById(rootView, id);
      if (rvSiteList == null) {
        break missingId;
      }

      // Fails with ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentAvailabilityForSiteBinding((RelativeLayout) rootView, rvSiteList);
    }
    // The resource name, rather than the raw int, makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
