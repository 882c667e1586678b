/*
 * Binds the views of the fragment_scelta_metodo_inserimento layout: a ScrollView root with a
 * LinearLayout, two MaterialButtons, an image view, a MaterialTextView and a Space. inflate
 * produces the root and delegates to bind, which can also be called directly on a root inflated
 * elsewhere. bind checks the six IDs in a fixed order and builds the binding only if every view is
 * present. The first absent view aborts the whole bind with an exception naming it. Fields are
 * final and tied to a single layout instance.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentSceltaMetodoInserimentoBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout bottoni;

  @NonNull
  public final MaterialButton manuale;

  @NonNull
  public final AppCompatImageView prescription;

  @NonNull
  public final MaterialTextView privacyMessage;

  @NonNull
  public final MaterialButton scanner;

  /**
   * A Space has no content, yet it is still required: a layout lacking it fails in bind like any
   * other missing view.
   */
  @NonNull
  public final Space spazio;

  /**
   * Private, so the non-null views it receives always come from bind's checks.
   */
  private FragmentSceltaMetodoInserimentoBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout bottoni, @NonNull MaterialButton manuale,
      @NonNull AppCompatImageView prescription, @NonNull MaterialTextView privacyMessage,
      @NonNull MaterialButton scanner, @NonNull Space spazio) {
    this.rootView = rootView;
    this.bottoni = bottoni;
    this.manuale = manuale;
    this.prescription = prescription;
    this.privacyMessage = privacyMessage;
    this.scanner = scanner;
    this.spazio = spazio;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceltaMetodoInserimentoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no container-based layout parameters; the
    // three-argument overload accepts the parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceltaMetodoInserimentoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater, so the returned view is the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_scelta_metodo_inserimento, parent, false);
    // If attachToParent is true the parent must be supplied, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceltaMetodoInserimentoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each ID is written to id before its search, so the break leaves the first missing one in id.
    // With both scanner and spazio absent, for example, the error names scanner.
    missingId: {
      id = R.id.bottoni;
      LinearLayout bottoni = ViewBindings.findChildViewById(rootView, id);
      if (bottoni == null) {
        break missingId;
      }

      id = R.id.manuale;
      MaterialButton manuale = ViewBindings.findChildViewById(rootView, id);
      if (manuale == null) {
        break missingId;
      }

      id = R.id.prescription;
      AppCompatImageView prescription = ViewBindings.findChildViewById(rootView, id);
      if (prescription == null) {
        break missingId;
      }

      id = R.id.privacyMessage;
      MaterialTextView privacyMessage = ViewBindings.findChildViewById(rootView, id);
      if (privacyMessage == null) {
        break missingId;
      }

      id = R.id.scanner;
      MaterialButton scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      id = R.id.spazio;
      Space spazio = ViewBindings.findChildViewById(rootView, id);
      if (spazio == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a ScrollView.
      return new FragmentSceltaMetodoInserimentoBinding((ScrollView) rootView, bottoni, manuale,
          prescription, privacyMessage, scanner, spazio);
    }
    // The failing ID is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
