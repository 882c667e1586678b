/*
 * Binds the fragment_controllo_flusso layout. inflate builds the view tree and hands its root to
 * bind. bind looks up the four required children in a fixed order and wraps them, with the root,
 * in an object whose fields are final. A lookup that returns null stops bind, which throws a
 * NullPointerException naming that id, so a binding exists only when every view is present.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentControlloFlussoBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the given root to ConstraintLayout, so a layout whose
   * root has another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView finestraFlusso;

  @NonNull
  public final ImageView icona;

  @NonNull
  public final LinearLayout intestazione;

  @NonNull
  public final MaterialTextView title;

  private FragmentControlloFlussoBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView finestraFlusso, @NonNull ImageView icona,
      @NonNull LinearLayout intestazione, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.finestraFlusso = finestraFlusso;
    this.icona = icona;
    this.intestazione = intestazione;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentControlloFlussoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentControlloFlussoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout's own root rather than
    // parent; attaching by hand below keeps that root for bind.
    View root = inflater.inflate(R.layout.fragment_controllo_flusso, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, as addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentControlloFlussoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error message.
    int id;
    missingId: {
      id = R.id.finestra_flusso;
      FragmentContainerView finestraFlusso = ViewBindings.findChildViewById(rootView, id);
      if (finestraFlusso == null) {
        break missingId;
      }

      id = R.id.icona;
      ImageView icona = ViewBindings.findChildViewById(rootView, id);
      if (icona == null) {
        break missingId;
      }

      id = R.id.intestazione;
      LinearLayout intestazione = ViewBindings.findChildViewById(rootView, id);
      if (intestazione == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentControlloFlussoBinding((ConstraintLayout) rootView, finestraFlusso, icona,
          intestazione, title);
    }
    // If finestra_flusso is found but icona is not, id still holds R.id.icona and the message ends
    // with its full name, of the form package:id/icona.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
