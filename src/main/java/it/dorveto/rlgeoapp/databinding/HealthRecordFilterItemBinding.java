/*
 * Binds the ConstraintLayout inflated from health_record_filter_item and keeps typed references to
 * four of its children: an image view, a RecyclerView, a nested ConstraintLayout and a text view.
 * The inflate overloads inflate the layout and pass the root to bind. bind finds each child by id
 * in a fixed order and calls the private constructor only when all four exist. Otherwise it throws
 * a NullPointerException naming the first missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Only bind creates instances, so all four public fields hold views that were present when it ran.
 */
public final class HealthRecordFilterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView checked;

  /**
   * A RecyclerView nested inside this item's layout; bind only finds it and sets nothing on it.
   */
  @NonNull
  public final RecyclerView children;

  /**
   * Looked up by id under the root; it is a separate ConstraintLayout from the root returned by
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final MaterialTextView title;

  private HealthRecordFilterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView checked, @NonNull RecyclerView children,
      @NonNull ConstraintLayout header, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.checked = checked;
    this.children = children;
    this.header = header;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthRecordFilterItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthRecordFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the item root for bind, with the optional
    // parent only supplying layout params.
    View root = inflater.inflate(R.layout.health_record_filter_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static HealthRecordFilterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Setting id before each lookup lets a break report the exact missing view. If header is
      // absent, id holds R.id.header and the title lookup never runs.
      id = R.id.checked;
      AppCompatImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.children;
      RecyclerView children = ViewBindings.findChildViewById(rootView, id);
      if (children == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HealthRecordFilterItemBinding((ConstraintLayout) rootView, checked, children,
          header, title);
    }
    // Converts the numeric id into its package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
