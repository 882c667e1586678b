/*
 * Binds the MaterialCardView inflated from health_record_item and keeps typed references to three
 * of its children: date and title text views and an icon image view. The inflate overloads inflate
 * the layout and pass the root to bind. bind finds each child by id and builds the instance only
 * when all three are present; otherwise it throws a NullPointerException naming the missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Instances exist only through bind, so date, icon and title are always non-null views under the
 * root.
 */
public final class HealthRecordItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView date;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final MaterialTextView title;

  private HealthRecordItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView date, @NonNull AppCompatImageView icon,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.date = date;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HealthRecordItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false leave the card detached, without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HealthRecordItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching is done by hand below so bind gets the
    // card itself rather than the parent.
    View root = inflater.inflate(R.layout.health_record_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a MaterialCardView, or the cast in the return throws ClassCastException.
   */
  @NonNull
  public static HealthRecordItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order is date, icon, then title. With icon missing, id ends as R.id.icon and the title
      // lookup is skipped.
      id = R.id.date;
      MaterialTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.icon;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HealthRecordItemBinding((MaterialCardView) rootView, date, icon, title);
    }
    // Turns the numeric id into its package:id/entry name so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
