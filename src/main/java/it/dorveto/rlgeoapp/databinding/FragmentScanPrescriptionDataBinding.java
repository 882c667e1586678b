/*
 * Binds the views of the fragment_scan_prescription_data layout: a RelativeLayout root, a
 * MaterialButton, an image view, a LinearLayout container and a DecoratedBarcodeView. Both inflate
 * overloads inflate the layout and pass its root to bind. bind searches for the four views in a
 * fixed order and constructs the binding only when all are present. Otherwise it throws an
 * exception naming the first view it failed to find. All references are final, so one binding
 * serves exactly one inflated layout.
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

public final class FragmentScanPrescriptionDataBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnScanContinue;

  @NonNull
  public final AppCompatImageView indicator;

  @NonNull
  public final LinearLayout llBottomContainer;

  /**
   * Held as a plain reference; nothing here starts, stops or configures the barcode view.
   */
  @NonNull
  public final DecoratedBarcodeView scanner;

  /**
   * Private: the only way in is bind, after each view has been found.
   */
  private FragmentScanPrescriptionDataBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnScanContinue, @NonNull AppCompatImageView indicator,
      @NonNull LinearLayout llBottomContainer, @NonNull DecoratedBarcodeView scanner) {
    this.rootView = rootView;
    this.btnScanContinue = btnScanContinue;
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
  public static FragmentScanPrescriptionDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no layout parameters are built for the root from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScanPrescriptionDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call so the inflater returns the layout root itself.
    // Attaching, when wanted, happens separately below.
    View root = inflater.inflate(R.layout.fragment_scan_prescription_data, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScanPrescriptionDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first null result breaks out with id still set to that view's ID. If btnScanContinue is
    // missing, for example, the other three views are never searched.
    missingId: {
      id = R.id.btnScanContinue;
      MaterialButton btnScanContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnScanContinue == null) {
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

      // The root must really be a RelativeLayout, or this cast throws ClassCastException.
      return new FragmentScanPrescriptionDataBinding((RelativeLayout) rootView, btnScanContinue,
          indicator, llBottomContainer, scanner);
    }
    // The resource name of the failing ID makes the message readable instead of showing a raw
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
