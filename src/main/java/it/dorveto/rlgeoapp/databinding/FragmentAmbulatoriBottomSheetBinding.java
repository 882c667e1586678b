/*
 * Binds the fragment_ambulatori_bottom_sheet layout, exposing an AppBarLayout, a MaterialToolbar,
 * a TabLayout, a NestedScrollView, a FrameLayout and a ViewPager2 found under a CoordinatorLayout
 * root. Callers get it through inflate, which inflates and delegates to bind, or through bind on
 * an existing view. bind finds the six children by id and is the only caller of the private
 * constructor. Fields are final view references with no other shared state. Any absent child makes
 * bind throw with that child's resource name.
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

public final class FragmentAmbulatoriBottomSheetBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast to CoordinatorLayout throws ClassCastException if the
   * layout's root is of another type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Each of the six public fields is final and non-null once bind has returned, so callers need no
   * null checks.
   */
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

  /**
   * Private; bind calls it only after all six lookups succeed.
   */
  private FragmentAmbulatoriBottomSheetBinding(@NonNull CoordinatorLayout rootView,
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
  public static FragmentAmbulatoriBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAmbulatoriBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that the CoordinatorLayout is what gets bound; attachToParent
    // is honoured by the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ambulatori_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAmbulatoriBottomSheetBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    // Labeled block: a null lookup breaks out with id left on that view's id, and the return
    // inside is skipped.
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
      // Checked last, so a missing ViewPager2 is reported only after the other five were found; if
      // the tab layout and the pager were both absent, the message names the tab layout.
      ViewPager2 infoWindowContentViewpager = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentViewpager == null) {
        break missingId;
      }

      return new FragmentAmbulatoriBottomSheetBinding((CoordinatorLayout) rootView,
          infoWindowContentAppToolbar, infoWindowContentDetailsContainer, infoWindowContentScroll,
          infoWindowContentTabLayout, infoWindowContentToolbar, infoWindowContentViewpager);
    }
    // getResourceName gives the id's full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
