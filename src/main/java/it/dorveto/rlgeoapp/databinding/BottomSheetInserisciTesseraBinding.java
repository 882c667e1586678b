/*
 * Binds the bottom_sheet_inserisci_tessera layout: a CoordinatorLayout root with an app bar and
 * toolbar, a nested scroll view, a label, a text input layout with its edit text, and a confirm
 * button. Both inflate overloads end in bind. bind resolves the seven children by id in
 * alphabetical field order and throws NullPointerException naming the first missing id. Each bind
 * call does fresh lookups and returns a new instance; nothing is kept beyond the view references.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class BottomSheetInserisciTesseraBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnConferma;

  /**
   * The edit text and inputLayoutTessera are separate fields: text is read from the edit text,
   * while the TextInputLayout is the wrapper that shows hints and errors.
   */
  @NonNull
  public final TextInputEditText etTesseraSanitaria;

  /**
   * infoWindowContentAppToolbar is the AppBarLayout and infoWindowContentToolbar is the
   * MaterialToolbar; the names differ only by App, so check the declared type before using either.
   */
  @NonNull
  public final AppBarLayout infoWindowContentAppToolbar;

  @NonNull
  public final MaterialToolbar infoWindowContentToolbar;

  @NonNull
  public final TextInputLayout inputLayoutTessera;

  @NonNull
  public final MaterialTextView labelInserisciTessera;

  @NonNull
  public final NestedScrollView scrollView;

  private BottomSheetInserisciTesseraBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnConferma, @NonNull TextInputEditText etTesseraSanitaria,
      @NonNull AppBarLayout infoWindowContentAppToolbar,
      @NonNull MaterialToolbar infoWindowContentToolbar,
      @NonNull TextInputLayout inputLayoutTessera, @NonNull MaterialTextView labelInserisciTessera,
      @NonNull NestedScrollView scrollView) {
    this.rootView = rootView;
    this.btnConferma = btnConferma;
    this.etTesseraSanitaria = etTesseraSanitaria;
    this.infoWindowContentAppToolbar = infoWindowContentAppToolbar;
    this.infoWindowContentToolbar = infoWindowContentToolbar;
    this.inputLayoutTessera = inputLayoutTessera;
    this.labelInserisciTessera = labelInserisciTessera;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetInserisciTesseraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetInserisciTesseraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the parent only decides the root's layout parameters; the manual
    // addView below then requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.bottom_sheet_inserisci_tessera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetInserisciTesseraBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The checks run from btnConferma first to scrollView last. If only labelInserisciTessera and
    // scrollView are missing, the message names labelInserisciTessera and scrollView is never
    // searched.
    missingId: {
      id = R.id.btnConferma;
      MaterialButton btnConferma = ViewBindings.findChildViewById(rootView, id);
      if (btnConferma == null) {
        break missingId;
      }

      id = R.id.etTesseraSanitaria;
      TextInputEditText etTesseraSanitaria = ViewBindings.findChildViewById(rootView, id);
      if (etTesseraSanitaria == null) {
        break missingId;
      }

      id = R.id.infoWindowContentAppToolbar;
      AppBarLayout infoWindowContentAppToolbar = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentAppToolbar == null) {
        break missingId;
      }

      id = R.id.infoWindowContentToolbar;
      MaterialToolbar infoWindowContentToolbar = ViewBindings.findChildViewById(rootView, id);
      if (infoWindowContentToolbar == null) {
        break missingId;
      }

      id = R.id.inputLayoutTessera;
      TextInputLayout inputLayoutTessera = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutTessera == null) {
        break missingId;
      }

      id = R.id.labelInserisciTessera;
      MaterialTextView labelInserisciTessera = ViewBindings.findChildViewById(rootView, id);
      if (labelInserisciTessera == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root of the wrong type with
      // every child present throws ClassCastException instead of the missing-id error.
      return new BottomSheetInserisciTesseraBinding((CoordinatorLayout) rootView, btnConferma,
          etTesseraSanitaria, infoWindowContentAppToolbar, infoWindowContentToolbar,
          inputLayoutTessera, labelInserisciTessera, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
