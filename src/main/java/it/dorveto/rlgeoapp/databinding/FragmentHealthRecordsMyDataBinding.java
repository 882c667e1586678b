/*
 * Binds the fragment_health_records_my_data layout, whose ConstraintLayout root must contain a
 * FragmentContainerView with ID fragmentsContainer. Inflation and binding run along one path:
 * inflate reads the layout and optionally attaches it, then bind locates the container. bind
 * either returns the binding or throws NullPointerException naming the missing ID.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthRecordsMyDataBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentsContainer;

  private FragmentHealthRecordsMyDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentsContainer) {
    this.rootView = rootView;
    this.fragmentsContainer = fragmentsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent, so the root gets no parent-derived layout
   * params and stays detached.
   */
  @NonNull
  public static FragmentHealthRecordsMyDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthRecordsMyDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_health_records_my_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthRecordsMyDataBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.fragmentsContainer;
      FragmentContainerView fragmentsContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentsContainer == null) {
        break missingId;
      }

      // If the container exists but the root is not a ConstraintLayout, this cast throws
      // ClassCastException instead of the missing-view error.
      return new FragmentHealthRecordsMyDataBinding((ConstraintLayout) rootView, fragmentsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
