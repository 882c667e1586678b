/*
 * Binds the authorization_item layout, a card whose two text views are exposed as public fields.
 * inflate builds the view tree without attaching it and hands it to bind. bind can also be called
 * on a card inflated elsewhere, as long as both ids are present in it; otherwise it throws
 * NullPointerException with the missing id's resource name.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class AuthorizationItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialTextView authorization;

  @NonNull
  public final MaterialTextView authorizationType;

  private AuthorizationItemBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialTextView authorization, @NonNull MaterialTextView authorizationType) {
    this.rootView = rootView;
    this.authorization = authorization;
    this.authorizationType = authorizationType;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthorizationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthorizationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent shape the root's layout
    // parameters while leaving it detached; when attachToParent is true, the parent must then be
    // non-null for the addView call.
    View root = inflater.inflate(R.layout.authorization_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthorizationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // authorization is checked before authorizationType, and id carries whichever lookup failed
    // out of the block, where it becomes a resource name for the exception message; so if only
    // authorizationType is missing, the message ends with that id's name.
    missingId: {
      id = R.id.authorization;
      MaterialTextView authorization = ViewBindings.findChildViewById(rootView, id);
      if (authorization == null) {
        break missingId;
      }

      id = R.id.authorizationType;
      MaterialTextView authorizationType = ViewBindings.findChildViewById(rootView, id);
      if (authorizationType == null) {
        break missingId;
      }

      return new AuthorizationItemBinding((MaterialCardView) rootView, authorization,
          authorizationType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
