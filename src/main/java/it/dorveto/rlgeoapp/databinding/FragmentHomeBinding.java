/*
 * Binds the fragment_home layout, exposing a ConstraintLayout root with three required children:
 * containerTitolo, homeMenu and title. inflate creates the view tree and passes its root to bind.
 * bind finds each child by id in that order and throws, naming the first one that is absent.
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

public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerTitolo;

  @NonNull
  public final RecyclerView homeMenu;

  @NonNull
  public final MaterialTextView title;

  private FragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerTitolo, @NonNull RecyclerView homeMenu,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.containerTitolo = containerTitolo;
    this.homeMenu = homeMenu;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the layout root as the inflated result for bind; parent only provides layout
    // params unless attachToParent asks for addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // If containerTitolo is present but homeMenu is missing, the block exits at the second check
    // and title is never looked up.
    missingId: {
      id = R.id.containerTitolo;
      ConstraintLayout containerTitolo = ViewBindings.findChildViewById(rootView, id);
      if (containerTitolo == null) {
        break missingId;
      }

      id = R.id.homeMenu;
      RecyclerView homeMenu = ViewBindings.findChildViewById(rootView, id);
      if (homeMenu == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentHomeBinding((ConstraintLayout) rootView, containerTitolo, homeMenu, title);
    }
    // The resource name of the failed id, such as one ending in id/homeMenu, goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
