/*
 * Binds the fragment_health_records_filter layout and exposes five views: a MaterialButton
 * clearFilter, a RecyclerView named content, a ConstraintLayout Group named data, a FrameLayout
 * named progress and a MaterialToolbar named title. Both inflate methods delegate to bind, which
 * looks up these five views in that order and throws, naming the first one that is absent.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthRecordsFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton clearFilter;

  @NonNull
  public final RecyclerView content;

  /**
   * A Group is a ConstraintLayout helper rather than a container; the binding only holds the
   * reference and does not touch the views it groups.
   */
  @NonNull
  public final Group data;

  @NonNull
  public final FrameLayout progress;

  @NonNull
  public final MaterialToolbar title;

  private FragmentHealthRecordsFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton clearFilter, @NonNull RecyclerView content, @NonNull Group data,
      @NonNull FrameLayout progress, @NonNull MaterialToolbar title) {
    this.rootView = rootView;
    this.clearFilter = clearFilter;
    this.content = content;
    this.data = data;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthRecordsFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is supplied, the root takes its layout params from it, while attaching is left
   * to addView below; a true attachToParent with a null parent fails at that call.
   */
  @NonNull
  public static FragmentHealthRecordsFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_health_records_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthRecordsFilterBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.clearFilter;
      MaterialButton clearFilter = ViewBindings.findChildViewById(rootView, id);
      if (clearFilter == null) {
        break missingId;
      }

      id = R.id.content;
      RecyclerView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      // If the data Group is absent, the lookup stops here and the message names data; progress
      // and title are never looked up.
      id = R.id.data;
      Group data = ViewBindings.findChildViewById(rootView, id);
      if (data == null) {
        break missingId;
      }

      id = R.id.progress;
      FrameLayout progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialToolbar title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout to match the return type of getRoot; any other root
      // type fails this cast.
      return new FragmentHealthRecordsFilterBinding((ConstraintLayout) rootView, clearFilter,
          content, data, progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
