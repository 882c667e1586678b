/*
 * Binds the fragment_drug_store_detail layout: a LinearLayout root that must contain a
 * RecyclerView with id drugStoreServices. inflate builds the tree and delegates to bind, which
 * returns both views wrapped in this class or throws if the RecyclerView is absent.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentDrugStoreDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView drugStoreServices;

  private FragmentDrugStoreDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView drugStoreServices) {
    this.rootView = rootView;
    this.drugStoreServices = drugStoreServices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrugStoreDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrugStoreDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is false, the layout root is returned rather than the parent; addView
    // attaches it afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drug_store_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrugStoreDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.drugStoreServices;
      // A null here means no child with this id exists under the root, which sends control to the
      // throw below with id naming drugStoreServices.
      RecyclerView drugStoreServices = ViewBindings.findChildViewById(rootView, id);
      if (drugStoreServices == null) {
        break missingId;
      }

      return new FragmentDrugStoreDetailBinding((LinearLayout) rootView, drugStoreServices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
