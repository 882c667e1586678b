/*
 * Binds the views of the fragment_scanner_fragment layout: a RelativeLayout root, one
 * MaterialButton, an image view, a LinearLayout container and a DecoratedBarcodeView. A caller
 * gets a binding either by inflating through inflate or by passing an existing root to bind. Both
 * paths end in bind's ordered ID lookups. bind succeeds only if all four views exist and otherwise
 * throws with the first missing view's name. The result holds only final view references.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import it.dorveto.rlgeoapp.R;

public final class FragmentScannerFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton continua;

  @NonNull
  public final AppCompatImageView indicator;

  @NonNull
  public final LinearLayout llBottomContainer;

  /**
   * Only the reference is stored; the binding does not drive the barcode view's lifecycle.
   */
  @NonNull
  public final DecoratedBarcodeView scanner;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private FragmentScannerFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton continua, @NonNull AppCompatImageView indicator,
      @NonNull LinearLayout llBottomContainer, @NonNull DecoratedBarcodeView scanner) {
    this.rootView = rootView;
    this.continua = continua;
    this.indicator = indicator;
    this.llBottomContainer = llBottomContainer;
    this.scanner = scanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScannerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without layout parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScannerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root that bind needs; attachment, when
    // requested, is done by addView.
    View root = inflater.inflate(R.layout.fragment_scanner_fragment, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScannerFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order shown and stop at the first null result, leaving id on that view.
    // For example, a missing continua view stops the search before indicator is checked.
    missingId: {
      id = R.id.continua;
      MaterialButton continua = ViewBindings.findChildViewById(rootView, id);
      if (continua == null) {
        break missingId;
      }

      id = R.id.indicator;
      AppCompatImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.llBottomContainer;
      LinearLayout llBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBottomContainer == null) {
        break missingId;
      }

      id = R.id.scanner;
      DecoratedBarcodeView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout makes this cast throw ClassCastException.
      return new FragmentScannerFragmentBinding((RelativeLayout) rootView, continua, indicator,
          llBottomContainer, scanner);
    }
    // The exception names the view by resource name, derived from the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
