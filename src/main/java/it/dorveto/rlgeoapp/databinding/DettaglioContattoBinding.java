/*
 * Binds the dettaglio_contatto layout, a LinearLayout holding callButton and contattoButtonTitle.
 * Callers either inflate the layout or pass an existing root to bind. bind finds both children and
 * returns a binding whose two fields are non-null; if a child is missing, it throws
 * NullPointerException with the resource name of the first one not found.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class DettaglioContattoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton callButton;

  @NonNull
  public final MaterialTextView contattoButtonTitle;

  private DettaglioContattoBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton callButton, @NonNull MaterialTextView contattoButtonTitle) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.contattoButtonTitle = contattoButtonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, narrowed from View by the covariant return
    // type.
    return rootView;
  }

  @NonNull
  public static DettaglioContattoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DettaglioContattoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dettaglio_contatto, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DettaglioContattoBinding bind(@NonNull View rootView) {
    int id;
    // callButton is checked before contattoButtonTitle, so if both are absent the message names
    // callButton. When both exist, the only remaining requirement is that the root casts to
    // LinearLayout.
    missingId: {
      id = R.id.callButton;
      MaterialButton callButton = ViewBindings.findChildViewById(rootView, id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.contattoButtonTitle;
      MaterialTextView contattoButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (contattoButtonTitle == null) {
        break missingId;
      }

      return new DettaglioContattoBinding((LinearLayout) rootView, callButton, contattoButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
