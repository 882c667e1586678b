/*
 * Wraps the sample_stepper layout, whose root is a FrameLayout, with no child fields. bind checks
 * only that a root was given and stores it, so any inner views must be found by the caller through
 * getRoot.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import it.dorveto.rlgeoapp.R;

public final class SampleStepperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SampleStepperBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SampleStepperBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SampleStepperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.sample_stepper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SampleStepperBinding bind(@NonNull View rootView) {
    // Without this check a null would pass the cast and be stored, and getRoot would later return
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SampleStepperBinding((FrameLayout) rootView);
  }
}
