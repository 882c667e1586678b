/*
 * Binds fragment_booked_prescription_menu, keeping its ConstraintLayout root, a message text view
 * and two buttons. inflate creates the view tree and passes its root to bind, which finds the
 * three views by ID in order and builds the instance only if none is missing. Otherwise it throws
 * a NullPointerException with the resource name of the first ID it could not find.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentBookedPrescriptionMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView bookedMessage;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final MaterialButton showButton;

  private FragmentBookedPrescriptionMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView bookedMessage, @NonNull MaterialButton deleteButton,
      @NonNull MaterialButton showButton) {
    this.rootView = rootView;
    this.bookedMessage = bookedMessage;
    this.deleteButton = deleteButton;
    this.showButton = showButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBookedPrescriptionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBookedPrescriptionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so it returns this layout's root; parent, when
    // non-null, only shapes its layout params.
    View root = inflater.inflate(R.layout.fragment_booked_prescription_menu, parent, false);
    // parent is used only on this branch, so null is allowed only with attachToParent false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBookedPrescriptionMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Order of checks is message, delete, then show; with deleteButton and showButton both
      // absent, deleteButton is reported.
      id = R.id.bookedMessage;
      MaterialTextView bookedMessage = ViewBindings.findChildViewById(rootView, id);
      if (bookedMessage == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.showButton;
      MaterialButton showButton = ViewBindings.findChildViewById(rootView, id);
      if (showButton == null) {
        break missingId;
      }

      // Reached only when all three views were found; the cast requires a ConstraintLayout root.
      return new FragmentBookedPrescriptionMenuBinding((ConstraintLayout) rootView, bookedMessage,
          deleteButton, showButton);
    }
    // id holds the ID of the failed lookup, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
