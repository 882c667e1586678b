/*
 * Binds the fragment_documento_bottom_sheet layout, whose FrameLayout root is itself the
 * documentoBottomSheet view and holds the FragmentContainerView pdfView. inflate hands the tree to
 * bind, which throws if pdfView cannot be found.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import it.dorveto.rlgeoapp.R;

public final class FragmentDocumentoBottomSheetBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind takes both from one cast of the root, so getRoot and this field
   * return the same FrameLayout.
   */
  @NonNull
  public final FrameLayout documentoBottomSheet;

  @NonNull
  public final FragmentContainerView pdfView;

  private FragmentDocumentoBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout documentoBottomSheet, @NonNull FragmentContainerView pdfView) {
    this.rootView = rootView;
    this.documentoBottomSheet = documentoBottomSheet;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocumentoBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false and attaches via addView only when asked, so attachToParent
   * true with a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentDocumentoBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_documento_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocumentoBottomSheetBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException even when pdfView exists.
    FrameLayout documentoBottomSheet = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.pdfView;
      FragmentContainerView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }

      return new FragmentDocumentoBottomSheetBinding((FrameLayout) rootView, documentoBottomSheet,
          pdfView);
    }
    // Only pdfView can be missing here, so the message always names R.id.pdfView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
