/*
 * Wraps the drive_in_available_slot_title layout so that callers get its root ConstraintLayout and
 * its single label as typed fields, with no lookups of their own. Both inflate overloads end in
 * bind. bind finds the label and builds the holder. If the label is absent, bind throws a
 * NullPointerException that names the resource.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class DriveInAvailableSlotTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView availableSlotLabel;

  private DriveInAvailableSlotTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView availableSlotLabel) {
    this.rootView = rootView;
    this.availableSlotLabel = availableSlotLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DriveInAvailableSlotTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DriveInAvailableSlotTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with attachToParent false even when a parent is given. The parent can
    // still supply layout params, but adding the view is left to the step below, so bind always
    // receives the root view itself.
    View root = inflater.inflate(R.layout.drive_in_available_slot_title, parent, false);
    // If attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DriveInAvailableSlotTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the error below can name the missing view.
    int id;
    missingId: {
      id = R.id.availableSlotLabel;
      MaterialTextView availableSlotLabel = ViewBindings.findChildViewById(rootView, id);
      if (availableSlotLabel == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout. Passing bind any other kind of view
      // throws a ClassCastException here.
      return new DriveInAvailableSlotTitleBinding((ConstraintLayout) rootView, availableSlotLabel);
    }
    // Here id can only be R.id.availableSlotLabel, since that is the only lookup. getResourceName
    // gives the full "package:id/entry" form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
