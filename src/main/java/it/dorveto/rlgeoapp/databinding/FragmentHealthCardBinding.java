/*
 * Binds the health card layout to typed references: a ConstraintLayout root, two PhotoView images
 * named healthCardFront and healthCardRear, and a share FloatingActionButton. Either inflate
 * overload builds the root and passes it to bind. bind resolves the three children by id in turn
 * and builds the instance only if all are present. Otherwise it throws with the first missing id.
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

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both images are required and are checked in turn, front before rear.
   */
  @NonNull
  public final PhotoView healthCardFront;

  @NonNull
  public final PhotoView healthCardRear;

  @NonNull
  public final FloatingActionButton shareButton;

  private FragmentHealthCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull PhotoView healthCardFront, @NonNull PhotoView healthCardRear,
      @NonNull FloatingActionButton shareButton) {
    this.rootView = rootView;
    this.healthCardFront = healthCardFront;
    this.healthCardRear = healthCardRear;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthCardBinding inflate(@NonNull LayoutInflater inflater) {
    // This inflates a detached root with no parent, so it has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the root itself for bind; attaching, if requested,
    // happens next.
    View root = inflater.inflate(R.layout.fragment_health_card, parent, false);
    // When the flag is true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthCardBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.healthCardFront;
      PhotoView healthCardFront = ViewBindings.findChildViewById(rootView, id);
      if (healthCardFront == null) {
        break missingId;
      }

      id = R.id.healthCardRear;
      PhotoView healthCardRear = ViewBindings.findChildViewById(rootView, id);
      if (healthCardRear == null) {
        break missingId;
      }

      id = R.id.shareButton;
      // The button is looked up only after both images have been found.
      FloatingActionButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new FragmentHealthCardBinding((ConstraintLayout) rootView, healthCardFront,
          healthCardRear, shareButton);
    }
    // If both images are present and the button is absent, id holds R.id.shareButton and the
    // message ends in :id/shareButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
