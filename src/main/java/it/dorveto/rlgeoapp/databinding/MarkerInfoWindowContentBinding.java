/*
 * Binds a CoordinatorLayout screen with an AppBarLayout, MaterialToolbar, TabLayout, ViewPager2,
 * NestedScrollView and FrameLayout, and exposes each as a final field. Callers inflate through one
 * of the two inflate overloads, both ending in bind, or call bind on an existing root. bind checks
 * the six views in a fixed order and builds the binding only once all are found. Nothing here
 * connects the tabs to the pager or fills the container; whoever holds the binding does that.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

import it.dorveto.rlgeoapp.R;

public final class MarkerInfoWindowContentBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CoordinatorLayout, so callers can use coordinator-specific APIs
   * without a cast.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout infoWindowContentAppToolbar;

  @NonNull
  public final FrameLayout infoWindowContentDetailsContainer;

  @NonNull
  public final NestedScrollView infoWindowContentScroll;

  @NonNull
  public final TabLayout infoWindowContentTabLayout;

  @NonNull
  public final MaterialToolbar infoWindowContentToolbar;

  @NonNull
  public final ViewPager2 infoWindowContentViewpager;

  private MarkerInfoWindowContentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout infoWindowContentAppToolbar,
      @NonNull FrameLayout infoWindowContentDetailsContainer,
      @NonNull NestedScrollView infoWindowContentScroll,
      @NonNull TabLayout infoWindowContentTabLayout,
      @NonNull MaterialToolbar infoWindowContentToolbar,
      @NonNull ViewPager2 infoWindowContentViewpager) {
    this.rootView = rootView;
    this.infoWindowContentAppToolbar = infoWindowContentAppToolbar;
    this.infoWindowContentDetailsContainer = infoWindowContentDetailsContainer;
    this.infoWindowContentScroll = infoWindowContentScroll;
    this.infoWindowContentTabLayout = infoWindowContentTabLayout;
    this.infoWindowContentToolbar = infoWindowContentToolbar;
    this.infoWindowContentViewpager = infoWindowContentViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerInfoWindowContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view without a parent, so root layout params declared in the layout are not
    // applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerInfoWindowContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the returned view is the CoordinatorLayout
    // itself rather than the parent. attachToParent true then adds it explicitly and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.marker_info_window_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerInfoWindowContentBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching so that, on a break, id names the view that was not
    // found. Views are checked from the app bar through to the view pager in declaration order.
    missingId: {
      id = R.id.infoWindowContentAppToolbar;
      AppBarLayout infoWindowContentAppToolbar = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentAppToolbar == null) {
        break missingId;
      }

      id = R.id.infoWindowContentDetailsContainer;
      FrameLayout infoWindowContentDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentDetailsContainer == null) {
        break missingId;
      }

      id = R.id.infoWindowContentScroll;
      NestedScrollView infoWindowContentScroll = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentScroll == null) {
        break missingId;
      }

      id = R.id.infoWindowContentTabLayout;
      TabLayout infoWindowContentTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentTabLayout == null) {
        break missingId;
      }

      id = R.id.infoWindowContentToolbar;
      MaterialToolbar infoWindowContentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentToolbar == null) {
        break missingId;
      }

      id = R.id.infoWindowContentViewpager;
      ViewPager2 infoWindowContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentViewpager == null) {
        break missingId;
      }

      // This is reached only when all six lookups succeed. The cast throws ClassCastException if
      // the root is not a CoordinatorLayout.
      return new MarkerInfoWindowContentBinding((CoordinatorLayout) rootView,
          infoWindowContentAppToolbar, infoWindowContentDetailsContainer,
          infoWindowContentScroll, infoWindowContentTabLayout, infoWindowContentToolbar,
          infoWindowContentViewpager);
    }
    // Example: if the layout lacks infoWindowContentTabLayout, the first three lookups pass and id
    // is that tab layout's ID. The thrown message then ends with its resource name, and the
    // toolbar and pager are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
