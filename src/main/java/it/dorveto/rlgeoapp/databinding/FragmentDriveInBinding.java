/*
 * Holds typed references to the views of the fragment_drive_in layout, one of them nested as a
 * MarkerInfoWindowContentBinding rather than a raw view. inflate creates the tree and delegates to
 * bind. bind finds each required child in order, throws naming the first one missing, and
 * otherwise feeds them to the private constructor. getRoot returns the CoordinatorLayout at the
 * top of the tree.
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

public final class FragmentDriveInBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Held as a binding over the included view rather than the view itself, so callers go through
   * MarkerInfoWindowContentBinding to reach that part of the layout.
   */
  @NonNull
  public final MarkerInfoWindowContentBinding driveInInfoView;

  @NonNull
  public final MaterialCardView driveInLegendCard;

  @NonNull
  public final AppCompatImageView healtchCardCenterClosed;

  @NonNull
  public final AppCompatImageView healthCardCenterOpened;

  @NonNull
  public final Stepper stepper;

  private FragmentDriveInBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MarkerInfoWindowContentBinding driveInInfoView,
      @NonNull MaterialCardView driveInLegendCard,
      @NonNull AppCompatImageView healtchCardCenterClosed,
      @NonNull AppCompatImageView healthCardCenterOpened, @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.driveInInfoView = driveInInfoView;
    this.driveInLegendCard = driveInLegendCard;
    this.healtchCardCenterClosed = healtchCardCenterClosed;
    this.healthCardCenterOpened = healthCardCenterOpened;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so bind gets the layout's root. Attaching is done by addView
    // afterwards, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_drive_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveInBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.driveInInfoView;
      // Looked up as a plain View because it is handed to MarkerInfoWindowContentBinding.bind
      // next. That call happens before the remaining lookups, so anything it throws surfaces ahead
      // of a missing-view error for later ids.
      View driveInInfoView = ViewBindings.findChildViewById(rootView, id);
      if (driveInInfoView == null) {
        break missingId;
      }
      MarkerInfoWindowContentBinding binding_driveInInfoView = MarkerInfoWindowContentBinding.bind(driveInInfoView);

      id = R.id.driveInLegendCard;
      MaterialCardView driveInLegendCard = ViewBindings.findChildViewById(rootView, id);
      if (driveInLegendCard == null) {
        break missingId;
      }

      id = R.id.healtchCardCenterClosed;
      AppCompatImageView healtchCardCenterClosed = ViewBindings.findChildViewById(rootView, id);
      if (healtchCardCenterClosed == null) {
        break missingId;
      }

      id = R.id.healthCardCenterOpened;
      AppCompatImageView healthCardCenterOpened = ViewBindings.findChildViewById(rootView, id);
      if (healthCardCenterOpened == null) {
        break missingId;
      }

      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast assumes the inflated root is a
      // CoordinatorLayout.
      return new FragmentDriveInBinding((CoordinatorLayout) rootView, binding_driveInInfoView,
          driveInLegendCard, healtchCardCenterClosed, healthCardCenterOpened, stepper);
    }
    // id still holds the value of the lookup that failed, so the message names that view; for
    // example, it ends in id/stepper when only the stepper is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
