/*
 * Binds the fragment_info_page layout, giving typed access to a ConstraintLayout root and six
 * required children, among them a RecyclerView, a WebView, an ImageView and a Space. Either
 * inflate overload produces the root and passes it to bind. bind looks the children up by id in
 * the order actions, content, header, icona, space, title, and builds the binding only if every
 * one is found. Otherwise it throws a NullPointerException naming the first missing id.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentInfoPageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView actions;

  @NonNull
  public final WebView content;

  @NonNull
  public final LinearLayout header;

  @NonNull
  public final ImageView icona;

  @NonNull
  public final Space space;

  @NonNull
  public final MaterialTextView title;

  private FragmentInfoPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView actions, @NonNull WebView content, @NonNull LinearLayout header,
      @NonNull ImageView icona, @NonNull Space space, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.actions = actions;
    this.content = content;
    this.header = header;
    this.icona = icona;
    this.space = space;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root for bind rather than parent; attaching is
    // done by hand below only when requested, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_info_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoPageBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // A Space draws nothing but is still required here: if the layout lacked it, binding would
    // fail at R.id.space even with every other view present.
    missingId: {
      id = R.id.actions;
      RecyclerView actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.content;
      WebView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.icona;
      ImageView icona = ViewBindings.findChildViewById(rootView, id);
      if (icona == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root passed to bind must be a ConstraintLayout, or this cast throws
      // ClassCastException.
      return new FragmentInfoPageBinding((ConstraintLayout) rootView, actions, content, header,
          icona, space, title);
    }
    // The resource name of the first failed id, for example one ending in id/icona, is appended to
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
