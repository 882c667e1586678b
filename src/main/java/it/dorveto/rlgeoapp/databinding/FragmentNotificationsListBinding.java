/*
 * Binds the fragment_notifications_list layout, a ConstraintLayout root with a RecyclerView and a
 * MaterialTextView, to typed fields. Either inflate overload inflates the layout and passes the
 * tree to bind. Bind checks content and then placeholder and constructs the binding only if both
 * are present; it can also be called directly on a tree inflated elsewhere.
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

public final class FragmentNotificationsListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final MaterialTextView placeholder;

  private FragmentNotificationsListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView content, @NonNull MaterialTextView placeholder) {
    this.rootView = rootView;
    this.content = content;
    this.placeholder = placeholder;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_notifications_list, parent, false);
    // The inflater never attaches the root; addView does. So when attachToParent is true the
    // parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before placeholder, so the exception names content when both are missing.
      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.placeholder;
      MaterialTextView placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout after both lookups pass; any other root type throws
      // ClassCastException here.
      return new FragmentNotificationsListBinding((ConstraintLayout) rootView, content, placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
