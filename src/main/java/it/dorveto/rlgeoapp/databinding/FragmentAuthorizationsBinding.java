/*
 * Wraps the fragment_authorizations layout so callers reach its views through fields instead of
 * lookups. The inflate overloads build the view tree and pass its root to bind, which finds the
 * RecyclerView and the title by ID and stores them with the ConstraintLayout root. The constructor
 * is private and only bind calls it, after both lookups succeed, so an instance never holds a null
 * view. A tree missing either ID fails with a NullPointerException naming that resource.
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

public final class FragmentAuthorizationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView authorizations;

  @NonNull
  public final MaterialTextView authorizationsTitle;

  private FragmentAuthorizationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView authorizations, @NonNull MaterialTextView authorizationsTitle) {
    this.rootView = rootView;
    this.authorizations = authorizations;
    this.authorizationsTitle = authorizationsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own XML layout parameters have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so that inflate returns the inflated root rather than parent;
    // attaching is done separately below, while a non-null parent still shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_authorizations, parent, false);
    // parent is dereferenced only here, so a null parent is fine only when attachToParent is
    // false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in field order; if both views are absent, the error names authorizations, the
      // first one checked.
      id = R.id.authorizations;
      RecyclerView authorizations = ViewBindings.findChildViewById(rootView, id);
      if (authorizations == null) {
        break missingId;
      }

      id = R.id.authorizationsTitle;
      MaterialTextView authorizationsTitle = ViewBindings.findChildViewById(rootView, id);
      if (authorizationsTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type fails with
      // ClassCastException.
      return new FragmentAuthorizationsBinding((ConstraintLayout) rootView, authorizations,
          authorizationsTitle);
    }
    // Only a break reaches this line, so id still holds the ID that failed, such as
    // R.id.authorizationsTitle when only the title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
