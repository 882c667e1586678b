/*
 * Binds the two views of the fragment_services layout, a RecyclerView and a MaterialTextView,
 * under a ConstraintLayout root. Both inflate overloads inflate the layout and pass its root to
 * bind. bind looks up the two views by ID and either builds the binding or throws with the name of
 * the first view it could not find.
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

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentServicesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView servicesMenu;

  @NonNull
  public final MaterialTextView servicesTitle;

  /**
   * Private; instances come only from bind once both views are found.
   */
  private FragmentServicesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView servicesMenu, @NonNull MaterialTextView servicesTitle) {
    this.rootView = rootView;
    this.servicesMenu = servicesMenu;
    this.servicesTitle = servicesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is kept out of the inflater so it returns the layout root for bind; addView below
    // attaches when asked.
    View root = inflater.inflate(R.layout.fragment_services, parent, false);
    // A null parent with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // servicesMenu is searched first, so if both views are missing the error names servicesMenu.
    missingId: {
      id = R.id.servicesMenu;
      RecyclerView servicesMenu = ViewBindings.findChildViewById(rootView, id);
      if (servicesMenu == null) {
        break missingId;
      }

      id = R.id.servicesTitle;
      MaterialTextView servicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (servicesTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentServicesBinding((ConstraintLayout) rootView, servicesMenu, servicesTitle);
    }
    // The resource name of the missing ID becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
