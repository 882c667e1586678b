/*
 * Binds the fragment_locked_slot layout, a ConstraintLayout root with four required views: a
 * confirm MaterialButton, two MaterialTextViews and a RecyclerView. inflate produces the root and
 * bind checks each id in turn. bind returns the binding only if all four are present; otherwise it
 * throws with the resource name of the first missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentLockedSlotBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton confirmButton;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final RecyclerView slotDetails;

  @NonNull
  public final MaterialTextView title;

  private FragmentLockedSlotBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton confirmButton, @NonNull MaterialTextView message,
      @NonNull RecyclerView slotDetails, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.message = message;
    this.slotDetails = slotDetails;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockedSlotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockedSlotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached during inflation, so bind works on the layout's own root. When attachToParent
    // is true, parent must be non-null, since it then receives the view through addView.
    View root = inflater.inflate(R.layout.fragment_locked_slot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockedSlotBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor and falls through to the error path with id still naming the
    // failed lookup. For example, if confirmButton and message are found but slotDetails is not,
    // id is R.id.slotDetails.
    missingId: {
      id = R.id.confirmButton;
      MaterialButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.message;
      MaterialTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.slotDetails;
      RecyclerView slotDetails = ViewBindings.findChildViewById(rootView, id);
      if (slotDetails == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast relies on the layout's top element being a ConstraintLayout.
      return new FragmentLockedSlotBinding((ConstraintLayout) rootView, confirmButton, message,
          slotDetails, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here as a NullPointerException carrying the absent id, instead of a
    // later null dereference on a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
