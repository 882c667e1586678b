/*
 * Gives typed access to the fragment_other_site_search_availability layout under a RelativeLayout
 * root. That layout has two card containers, a search field, an arrow image, a site list, a site
 * spinner and a label. Inflating hands the new tree to bind, which looks up all seven children and
 * builds the binding only when every one is found. The first missing child stops the lookup and is
 * named in the thrown exception. The references are set once at construction and never reassigned.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import it.dorveto.rlgeoapp.R;

public final class FragmentOtherSiteSearchAvailabilityBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialCardView cvSearchContainer;

  @NonNull
  public final MaterialCardView cvSelectSiteContainer;

  @NonNull
  public final TextInputEditText edtSearch;

  @NonNull
  public final ImageView imvArrow;

  @NonNull
  public final RecyclerView rvSiteList;

  @NonNull
  public final AppCompatSpinner spinnerSiteList;

  @NonNull
  public final TextView tvLabel;

  private FragmentOtherSiteSearchAvailabilityBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialCardView cvSearchContainer,
      @NonNull MaterialCardView cvSelectSiteContainer, @NonNull TextInputEditText edtSearch,
      @NonNull ImageView imvArrow, @NonNull RecyclerView rvSiteList,
      @NonNull AppCompatSpinner spinnerSiteList, @NonNull TextView tvLabel) {
    this.rootView = rootView;
    this.cvSearchContainer = cvSearchContainer;
    this.cvSelectSiteContainer = cvSelectSiteContainer;
    this.edtSearch = edtSearch;
    this.imvArrow = imvArrow;
    this.rvSiteList = rvSiteList;
    this.spinnerSiteList = spinnerSiteList;
    this.tvLabel = tvLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOtherSiteSearchAvailabilityBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes have no container to resolve against, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOtherSiteSearchAvailabilityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater; attaching happens afterwards through
    // addView, so passing true with a null parent fails on that call.
    View root = inflater.inflate(R.layout.fragment_other_site_search_availability, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOtherSiteSearchAvailabilityBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // The seven lookups run in declared order; for example, if imvArrow and tvLabel are both
    // absent, the search stops at imvArrow and that ID is reported.
    missingId: {
      id = R.id.cvSearchContainer;
      MaterialCardView cvSearchContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvSearchContainer == null) {
        break missingId;
      }

      id = R.id.cvSelectSiteContainer;
      MaterialCardView cvSelectSiteContainer = ViewBindings.findChildViewById(rootView, id);
      if (cvSelectSiteContainer == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      TextInputEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.imvArrow;
      ImageView imvArrow = ViewBindings.findChildViewById(rootView, id);
      if (imvArrow == null) {
        break missingId;
      }

      id = R.id.rvSiteList;
      // findChildViewById infers its return type from the target variable, so a view with this ID
      // that is not a RecyclerView raises ClassCastException rather than being reported as
      // missing.
      RecyclerView rvSiteList = ViewBindings.findChildViewById(rootView, id);
      if (rvSiteList == null) {
        break missingId;
      }

      id = R.id.spinnerSiteList;
      AppCompatSpinner spinnerSiteList = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSiteList == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; another root type raises
      // ClassCastException.
      return new FragmentOtherSiteSearchAvailabilityBinding((RelativeLayout) rootView,
          cvSearchContainer, cvSelectSiteContainer, edtSearch, imvArrow, rvSiteList,
          spinnerSiteList, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
