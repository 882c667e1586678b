/*
 * Gives typed access to the bottom navigation bar, the fragment container and the
 * SaluteLazioHeader of activity_main. inflate builds the views and passes the root to bind. bind
 * looks up the three children in the order bottomBar, navHostFragment, saluteLazioHeader, and
 * builds the binding only when all are present. getRoot returns the top LinearLayout.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import it.dorveto.rlgeoapp.R;
import it.dorveto.rlgeoapp.presentation.views.SaluteLazioHeader;

/**
 * Typed handle for the views of R.layout.activity_main; every field is set once in the constructor
 * and none is ever null.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BottomNavigationView bottomBar;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final SaluteLazioHeader saluteLazioHeader;

  /**
   * The constructor is private, so instances come only from bind, after all three lookups have
   * succeeded.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull BottomNavigationView bottomBar, @NonNull FragmentContainerView navHostFragment,
      @NonNull SaluteLazioHeader saluteLazioHeader) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.navHostFragment = navHostFragment;
    this.saluteLazioHeader = saluteLazioHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Parent only
    // lends layout params until the optional addView below.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Attaching is requested through this flag, and it calls addView on parent, so parent must be
    // non-null when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id first and breaks on a miss. Example: with bottomBar found but both
    // navHostFragment and saluteLazioHeader missing, only navHostFragment is reported, because the
    // block stops at the first miss.
    missingId: {
      id = R.id.bottomBar;
      BottomNavigationView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.navHostFragment;
      FragmentContainerView navHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragment == null) {
        break missingId;
      }

      // The header is found by id like the built-in views, so the layout must declare it with this
      // id and type.
      id = R.id.saluteLazioHeader;
      SaluteLazioHeader saluteLazioHeader = ViewBindings.findChildViewById(rootView, id);
      if (saluteLazioHeader == null) {
        break missingId;
      }

      // The root element of activity_main must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, bottomBar, navHostFragment,
          saluteLazioHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
