/*
 * Collects typed references into the fragment_drug_store layout: a legend card, three images, a
 * stepper, and an included view wrapped as MarkerInfoWindowContentBinding. inflate produces the
 * tree and passes it to bind. bind searches for each child in turn and throws naming the first one
 * missing. Otherwise it builds the binding with the root cast to CoordinatorLayout.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import it.dorveto.rlgeoapp.R;
import it.dorveto.rlgeoapp.presentation.stepper.Stepper;

public final class FragmentDrugStoreBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up with the same driveInLegendCard id that FragmentDriveInBinding uses, so both layouts
   * must declare a card under that id.
   */
  @NonNull
  public final MaterialCardView driveInLegendCard;

  @NonNull
  public final AppCompatImageView drugStoreAvailable;

  @NonNull
  public final MarkerInfoWindowContentBinding drugStoreInfoView;

  @NonNull
  public final AppCompatImageView drugStoreOpened;

  @NonNull
  public final AppCompatImageView drugStoreShift;

  @NonNull
  public final Stepper stepper;

  private FragmentDrugStoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView driveInLegendCard,
      @NonNull AppCompatImageView drugStoreAvailable,
      @NonNull MarkerInfoWindowContentBinding drugStoreInfoView,
      @NonNull AppCompatImageView drugStoreOpened, @NonNull AppCompatImageView drugStoreShift,
      @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.driveInLegendCard = driveInLegendCard;
    this.drugStoreAvailable = drugStoreAvailable;
    this.drugStoreInfoView = drugStoreInfoView;
    this.drugStoreOpened = drugStoreOpened;
    this.drugStoreShift = drugStoreShift;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDrugStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDrugStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root for bind. addView then attaches
    // it, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drug_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDrugStoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.driveInLegendCard;
      MaterialCardView driveInLegendCard = ViewBindings.findChildViewById(rootView, id);
      if (driveInLegendCard == null) {
        break missingId;
      }

      id = R.id.drugStoreAvailable;
      AppCompatImageView drugStoreAvailable = ViewBindings.findChildViewById(rootView, id);
      if (drugStoreAvailable == null) {
        break missingId;
      }

      id = R.id.drugStoreInfoView;
      // Fetched as a plain View and wrapped at once by MarkerInfoWindowContentBinding.bind, before
      // drugStoreOpened, drugStoreShift and stepper are checked. A failure inside that call
      // therefore comes ahead of any missing-view error for them.
      View drugStoreInfoView = ViewBindings.findChildViewById(rootView, id);
      if (drugStoreInfoView == null) {
        break missingId;
      }
      MarkerInfoWindowContentBinding binding_drugStoreInfoView = MarkerInfoWindowContentBinding.bind(drugStoreInfoView);

      id = R.id.drugStoreOpened;
      AppCompatImageView drugStoreOpened = ViewBindings.findChildViewById(rootView, id);
      if (drugStoreOpened == null) {
        break missingId;
      }

      id = R.id.drugStoreShift;
      AppCompatImageView drugStoreShift = ViewBindings.findChildViewById(rootView, id);
      if (drugStoreShift == null) {
        break missingId;
      }

      // stepper is the last id tried, so its absence is reported only when every earlier child was
      // found.
      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // The wrapped binding, not the raw view, goes into drugStoreInfoView; the cast throws
      // ClassCastException if the root is not a CoordinatorLayout.
      return new FragmentDrugStoreBinding((CoordinatorLayout) rootView, driveInLegendCard,
          drugStoreAvailable, binding_drugStoreInfoView, drugStoreOpened, drugStoreShift, stepper);
    }
    // id holds the failed lookup's id, which is turned into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
