/*
 * Binds the views of the fragment_scan_prescription layout: a ConstraintLayout root holding a
 * bottom bar, two MaterialButtons, a Guideline, an image view and a DecoratedBarcodeView scanner.
 * The inflate methods inflate the layout and hand the root to bind, and bind can also take a root
 * inflated elsewhere. bind resolves all six views by ID in a fixed order. It returns a binding
 * only when each is found and otherwise throws with the name of the first missing one. The object
 * holds only these final references.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import it.dorveto.rlgeoapp.R;

public final class FragmentScanPrescriptionBinding implements ViewBinding {
  /**
   * Private and reachable through getRoot, which returns it already typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final MaterialButton continueButton;

  /**
   * A Guideline draws nothing, but it is still a required view here: a layout without it fails in
   * bind.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AppCompatImageView indicator;

  @NonNull
  public final MaterialButton resetButton;

  /**
   * Only a reference is held; the binding neither configures nor starts or stops the barcode view.
   */
  @NonNull
  public final DecoratedBarcodeView scanner;

  /**
   * Private, so every instance comes from bind with arguments already checked non-null.
   */
  private FragmentScanPrescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomBar, @NonNull MaterialButton continueButton,
      @NonNull Guideline guideline, @NonNull AppCompatImageView indicator,
      @NonNull MaterialButton resetButton, @NonNull DecoratedBarcodeView scanner) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.continueButton = continueButton;
    this.guideline = guideline;
    this.indicator = indicator;
    this.resetButton = resetButton;
    this.scanner = scanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScanPrescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container; pass the parent through
    // the three-argument form when it is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanPrescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always left false here and done afterwards with addView. This way bind
    // receives the inflated root, which the inflater would not return if it attached the view
    // itself.
    View root = inflater.inflate(R.layout.fragment_scan_prescription, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanPrescriptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so after a break it holds the ID of the first missing
    // view. If bottomBar is absent, for instance, nothing after it is searched.
    missingId: {
      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.indicator;
      AppCompatImageView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.scanner;
      DecoratedBarcodeView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new FragmentScanPrescriptionBinding((ConstraintLayout) rootView, bottomBar,
          continueButton, guideline, indicator, resetButton, scanner);
    }
    // Converts the failing ID into its resource name so the exception text identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
