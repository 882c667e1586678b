/*
 * Wraps the notifica_item_list layout, a ConstraintLayout root holding a RecyclerView and two
 * MaterialTextViews, as public final fields. Both inflate overloads end in bind, and bind can also
 * take a tree inflated elsewhere. bind either returns an instance with every field set or throws,
 * so no field is ever left null.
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

public final class NotificaItemListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView listaNotifiche;

  @NonNull
  public final MaterialTextView nessunaNotifica;

  @NonNull
  public final MaterialTextView notificheTitle;

  private NotificaItemListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView listaNotifiche, @NonNull MaterialTextView nessunaNotifica,
      @NonNull MaterialTextView notificheTitle) {
    this.rootView = rootView;
    this.listaNotifiche = listaNotifiche;
    this.nessunaNotifica = nessunaNotifica;
    this.notificheTitle = notificheTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificaItemListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no LayoutParams from a parent and is returned detached
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificaItemListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false, so it only supplies LayoutParams and the
    // addView below does the attaching. parent must therefore be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.notifica_item_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificaItemListBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.listaNotifiche;
      RecyclerView listaNotifiche = ViewBindings.findChildViewById(rootView, id);
      if (listaNotifiche == null) {
        break missingId;
      }

      id = R.id.nessuna_notifica;
      MaterialTextView nessunaNotifica = ViewBindings.findChildViewById(rootView, id);
      if (nessunaNotifica == null) {
        break missingId;
      }

      id = R.id.notifiche_title;
      MaterialTextView notificheTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificheTitle == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a ConstraintLayout. A root of another type
      // fails here with ClassCastException, not with the missing-view error.
      return new NotificaItemListBinding((ConstraintLayout) rootView, listaNotifiche,
          nessunaNotifica, notificheTitle);
    }
    // Reached only through a break, with id still holding the failed lookup. For example, if
    // nessuna_notifica is absent, notifiche_title is never searched and the message names
    // nessuna_notifica.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
