/*
 * Binds the stepper layout, a LinearLayout root holding a MaterialTextView and four ImageViews, to
 * the fields currentDistanceValue, decrementDistance, incrementDistance, maxDistance and
 * minDistance. Callers inflate through inflate, which always ends in bind, or call bind on a root
 * they already have. bind checks the five ids in that order and builds an instance only when all
 * are present, so no field of an instance is null, and a missing id raises a NullPointerException
 * that names it. The class only looks views up and sets no text or listeners.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class StepperBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView currentDistanceValue;

  @NonNull
  public final ImageView decrementDistance;

  @NonNull
  public final ImageView incrementDistance;

  @NonNull
  public final ImageView maxDistance;

  @NonNull
  public final ImageView minDistance;

  private StepperBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView currentDistanceValue, @NonNull ImageView decrementDistance,
      @NonNull ImageView incrementDistance, @NonNull ImageView maxDistance,
      @NonNull ImageView minDistance) {
    this.rootView = rootView;
    this.currentDistanceValue = currentDistanceValue;
    this.decrementDistance = decrementDistance;
    this.incrementDistance = incrementDistance;
    this.maxDistance = maxDistance;
    this.minDistance = minDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is passed as false to the inflater, so when asked the root is attached by addView
   * below. A null parent with attachToParent true fails there.
   */
  @NonNull
  public static StepperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.stepper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root whose only missing child is minDistance passes the four earlier lookups and then throws
   * naming minDistance. A root of a type other than LinearLayout gets through all lookups and
   * fails on the cast in the return.
   */
  @NonNull
  public static StepperBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id of the first view not found.
    int id;
    missingId: {
      id = R.id.currentDistanceValue;
      MaterialTextView currentDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (currentDistanceValue == null) {
        break missingId;
      }

      id = R.id.decrementDistance;
      ImageView decrementDistance = ViewBindings.findChildViewById(rootView, id);
      if (decrementDistance == null) {
        break missingId;
      }

      id = R.id.incrementDistance;
      ImageView incrementDistance = ViewBindings.findChildViewById(rootView, id);
      if (incrementDistance == null) {
        break missingId;
      }

      id = R.id.maxDistance;
      ImageView maxDistance = ViewBindings.findChildViewById(rootView, id);
      if (maxDistance == null) {
        break missingId;
      }

      id = R.id.minDistance;
      ImageView minDistance = ViewBindings.findChildViewById(rootView, id);
      if (minDistance == null) {
        break missingId;
      }

      return new StepperBinding((LinearLayout) rootView, currentDistanceValue, decrementDistance,
          incrementDistance, maxDistance, minDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
