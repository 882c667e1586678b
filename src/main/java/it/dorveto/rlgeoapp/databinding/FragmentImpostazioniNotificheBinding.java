/*
 * Binds the fragment_impostazioni_notifiche layout: a ConstraintLayout root holding three
 * MaterialTextViews, a RecyclerView and a MaterialButton. Both inflate methods end in bind. bind
 * requires all five children, checked in the order content, listaTopics, salva, subtitle, title,
 * and throws naming the first one it cannot find.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentImpostazioniNotificheBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView content;

  @NonNull
  public final RecyclerView listaTopics;

  @NonNull
  public final MaterialButton salva;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  private FragmentImpostazioniNotificheBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView content, @NonNull RecyclerView listaTopics,
      @NonNull MaterialButton salva, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.listaTopics = listaTopics;
    this.salva = salva;
    this.subtitle = subtitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImpostazioniNotificheBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with a null parent and no attaching, leaving the caller to add the root
    // to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImpostazioniNotificheBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the result is the layout root bind needs; when attachToParent is set
    // it is added to parent by hand, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_impostazioni_notifiche, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImpostazioniNotificheBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // If salva is missing, content and listaTopics have already been found but are discarded, and
    // the error names salva.
    missingId: {
      id = R.id.content;
      MaterialTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.listaTopics;
      RecyclerView listaTopics = ViewBindings.findChildViewById(rootView, id);
      if (listaTopics == null) {
        break missingId;
      }

      id = R.id.salva;
      MaterialButton salva = ViewBindings.findChildViewById(rootView, id);
      if (salva == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root given to bind is not a ConstraintLayout.
      return new FragmentImpostazioniNotificheBinding((ConstraintLayout) rootView, content,
          listaTopics, salva, subtitle, title);
    }
    // id still holds the value of the lookup that failed, so its resource name, such as one ending
    // in id/subtitle, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
