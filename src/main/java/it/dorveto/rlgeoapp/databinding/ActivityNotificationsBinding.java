/*
 * Gives typed access to the notifications layout: a LinearLayout root holding a RecyclerView and a
 * MaterialToolbar. Both inflate overloads end in bind, which looks each child up by id and builds
 * the holder only when every one is found, so a caller never gets a holder with a view missing.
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

import com.google.android.material.appbar.MaterialToolbar;

import it.dorveto.rlgeoapp.R;

/**
 * View binding of activity_notifications (written from the activity that uses it; the build has no binding generator).
 */
public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView dataList;

  @NonNull
  public final MaterialToolbar topBar;

  private ActivityNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView dataList,
      @NonNull MaterialToolbar topBar) {
    this.rootView = rootView;
    this.dataList = dataList;
    this.topBar = topBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false even when a parent is given, so the parent only supplies
    // layout parameters; the root is then added to the parent once, below, only when asked.
    // Passing true with a null parent makes addView throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the view that was
    // not found, so the single error path below can name it; dataList is looked up first, so a
    // layout missing both views reports dataList.
    missingId: {
      id = R.id.dataList;
      RecyclerView dataList = ViewBindings.findChildViewById(rootView, id);
      if (dataList == null) {
        break missingId;
      }

      id = R.id.topBar;
      MaterialToolbar topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a root of any other type throws ClassCastException here
      // instead of returning a holder.
      return new ActivityNotificationsBinding((LinearLayout) rootView, dataList, topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
