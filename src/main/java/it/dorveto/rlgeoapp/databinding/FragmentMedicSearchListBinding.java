/*
 * Binds the fragment_medic_search_list layout, a NestedScrollView root holding two LinearLayouts
 * and a TextView, to typed fields. Unlike the other fields, scrollView is not looked up: it is the
 * root itself, so rootView and scrollView refer to the same object. inflate builds the tree and
 * passes it to bind, which checks the three child ids and throws on the first one missing.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentMedicSearchListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout containerMedici;

  @NonNull
  public final LinearLayout containerRoot;

  /**
   * The same object as the private root, exposed under this name as well as through getRoot.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvEmptyState;

  private FragmentMedicSearchListBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout containerMedici, @NonNull LinearLayout containerRoot,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvEmptyState) {
    this.rootView = rootView;
    this.containerMedici = containerMedici;
    this.containerRoot = containerRoot;
    this.scrollView = scrollView;
    this.tvEmptyState = tvEmptyState;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMedicSearchListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMedicSearchListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_medic_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMedicSearchListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.containerMedici;
      LinearLayout containerMedici = ViewBindings.findChildViewById(rootView, id);
      if (containerMedici == null) {
        break missingId;
      }

      id = R.id.containerRoot;
      LinearLayout containerRoot = ViewBindings.findChildViewById(rootView, id);
      if (containerRoot == null) {
        break missingId;
      }

      // The root is taken by cast rather than lookup, because findChildViewById searches the
      // root's children. If the root is another type, this cast throws ClassCastException before
      // tvEmptyState is checked.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tvEmptyState;
      TextView tvEmptyState = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyState == null) {
        break missingId;
      }

      return new FragmentMedicSearchListBinding((NestedScrollView) rootView, containerMedici,
          containerRoot, scrollView, tvEmptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
