/*
 * Binds the health card center layout. Its root is a CoordinatorLayout holding a legend
 * MaterialCardView, two AppCompatImageViews, a nested MarkerInfoWindowContentBinding and a
 * Stepper. bind checks the five ids in field order and binds the info view's content as soon as
 * that view is found. It throws, naming the first missing id. The inflate overloads only create
 * the root view, attach it if asked, and delegate to bind.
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

public final class FragmentHealthCardCenterBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each field is final and set once in the private constructor, so a binding never changes which
   * views it refers to.
   */
  @NonNull
  public final MaterialCardView driveInLegendCard;

  @NonNull
  public final AppCompatImageView healthCardCenterClosed;

  /**
   * This stores the nested binding built from the child view, not the child view itself.
   */
  @NonNull
  public final MarkerInfoWindowContentBinding healthCardCenterInfoView;

  @NonNull
  public final AppCompatImageView healthCardCenterOpened;

  @NonNull
  public final Stepper stepper;

  private FragmentHealthCardCenterBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialCardView driveInLegendCard,
      @NonNull AppCompatImageView healthCardCenterClosed,
      @NonNull MarkerInfoWindowContentBinding healthCardCenterInfoView,
      @NonNull AppCompatImageView healthCardCenterOpened, @NonNull Stepper stepper) {
    this.rootView = rootView;
    this.driveInLegendCard = driveInLegendCard;
    this.healthCardCenterClosed = healthCardCenterClosed;
    this.healthCardCenterInfoView = healthCardCenterInfoView;
    this.healthCardCenterOpened = healthCardCenterOpened;
    this.stepper = stepper;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthCardCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // This is a shortcut for a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthCardCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is the inflated root; a true attachToParent then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_health_card_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthCardCenterBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.driveInLegendCard;
      MaterialCardView driveInLegendCard = ViewBindings.findChildViewById(rootView, id);
      if (driveInLegendCard == null) {
        break missingId;
      }

      id = R.id.healthCardCenterClosed;
      AppCompatImageView healthCardCenterClosed = ViewBindings.findChildViewById(rootView, id);
      if (healthCardCenterClosed == null) {
        break missingId;
      }

      id = R.id.healthCardCenterInfoView;
      // This lookup is typed as plain View because the view is passed to
      // MarkerInfoWindowContentBinding.bind rather than stored directly.
      View healthCardCenterInfoView = ViewBindings.findChildViewById(rootView, id);
      if (healthCardCenterInfoView == null) {
        break missingId;
      }
      // This runs before the healthCardCenterOpened and stepper lookups, so the nested bind
      // happens even if a later required view is missing.
      MarkerInfoWindowContentBinding binding_healthCardCenterInfoView = MarkerInfoWindowContentBinding.bind(healthCardCenterInfoView);

      id = R.id.healthCardCenterOpened;
      AppCompatImageView healthCardCenterOpened = ViewBindings.findChildViewById(rootView, id);
      if (healthCardCenterOpened == null) {
        break missingId;
      }

      // Only this root's descendants are searched, so a stepper id in another layout does not
      // matter here.
      id = R.id.stepper;
      Stepper stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      // The arguments must match the constructor's order: card, closed image, info binding, opened
      // image, stepper. The two image views share a type, so swapping them would still compile.
      return new FragmentHealthCardCenterBinding((CoordinatorLayout) rootView, driveInLegendCard,
          healthCardCenterClosed, binding_healthCardCenterInfoView, healthCardCenterOpened, stepper);
    }
    // For example, if every view before the stepper is found, id is R.id.stepper and the message
    // ends in :id/stepper.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
