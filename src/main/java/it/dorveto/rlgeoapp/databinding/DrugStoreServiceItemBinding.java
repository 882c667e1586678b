/*
 * Wraps the drug_store_service_item layout: a MaterialCardView root whose image view and text view
 * are exposed as typed fields. Inflating goes through a detached inflate with optional attaching,
 * then bind. bind finds the icon and then the name, and throws a NullPointerException naming the
 * first one absent.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class DrugStoreServiceItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final AppCompatImageView drugStoreServiceItemIcon;

  @NonNull
  public final MaterialTextView drugStoreServiceItemName;

  /**
   * Private, so every instance comes from bind, with both children already found under the card
   * root.
   */
  private DrugStoreServiceItemBinding(@NonNull MaterialCardView rootView,
      @NonNull AppCompatImageView drugStoreServiceItemIcon,
      @NonNull MaterialTextView drugStoreServiceItemName) {
    this.rootView = rootView;
    this.drugStoreServiceItemIcon = drugStoreServiceItemIcon;
    this.drugStoreServiceItemName = drugStoreServiceItemName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DrugStoreServiceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false leaves the card without parent layout params and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrugStoreServiceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so the root handed to bind is always the card itself,
    // not the parent.
    View root = inflater.inflate(R.layout.drug_store_service_item, parent, false);
    // Calling with attachToParent true needs a non-null parent, because addView is called on it
    // with no check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrugStoreServiceItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      // The icon is looked up before the name. If both are absent, the error reports
      // drugStoreServiceItemIcon.
      id = R.id.drugStoreServiceItemIcon;
      AppCompatImageView drugStoreServiceItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (drugStoreServiceItemIcon == null) {
        break missingId;
      }

      id = R.id.drugStoreServiceItemName;
      MaterialTextView drugStoreServiceItemName = ViewBindings.findChildViewById(rootView, id);
      if (drugStoreServiceItemName == null) {
        break missingId;
      }

      // The cast succeeds only if the root is a MaterialCardView.
      return new DrugStoreServiceItemBinding((MaterialCardView) rootView, drugStoreServiceItemIcon,
          drugStoreServiceItemName);
    }
    // id is the ID of the lookup that returned null, which getResourceName expands to its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
