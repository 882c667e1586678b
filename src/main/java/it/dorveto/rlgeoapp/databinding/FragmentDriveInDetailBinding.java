/*
 * Binds the fragment_drive_in_detail layout, whose LinearLayout root must contain a RecyclerView
 * with id driveInServices. inflate builds the tree and calls bind, which throws naming
 * driveInServices if that child is absent and otherwise returns a binding holding both views.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentDriveInDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView driveInServices;

  private FragmentDriveInDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView driveInServices) {
    this.rootView = rootView;
    this.driveInServices = driveInServices;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDriveInDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDriveInDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout's own root for bind; addView attaches it
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_drive_in_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDriveInDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.driveInServices;
      RecyclerView driveInServices = ViewBindings.findChildViewById(rootView, id);
      if (driveInServices == null) {
        break missingId;
      }

      // With a single required child, this is reached whenever driveInServices exists; the cast
      // fails if the root is not a LinearLayout.
      return new FragmentDriveInDetailBinding((LinearLayout) rootView, driveInServices);
    }
    // Only driveInServices can be missing here, so id always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
