/*
 * Binds the covid_vaccine_certificate_scan_fragment layout, whose ConstraintLayout root contains
 * one required DecoratedBarcodeView from the journeyapps barcode scanner library. Because there is
 * only one child, bind skips the labeled-block pattern and checks it directly. If the scanner is
 * missing, bind throws a NullPointerException carrying the ID's resource name. Either inflate
 * overload ends in bind.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import it.dorveto.rlgeoapp.R;

public final class CovidVaccineCertificateScanFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DecoratedBarcodeView scanner;

  private CovidVaccineCertificateScanFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DecoratedBarcodeView scanner) {
    this.rootView = rootView;
    this.scanner = scanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CovidVaccineCertificateScanFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the inflater ignores the root's XML layout attributes, and attachment is
    // never requested.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CovidVaccineCertificateScanFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.covid_vaccine_certificate_scan_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CovidVaccineCertificateScanFragmentBinding bind(@NonNull View rootView) {
    // findChildViewById looks only below rootView, so the scanner must be a descendant, not the
    // root itself.
    int id = R.id.scanner;
    DecoratedBarcodeView scanner = ViewBindings.findChildViewById(rootView, id);
    if (scanner == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast assumes bind received this layout's ConstraintLayout root; a root of another type
    // throws ClassCastException.
    return new CovidVaccineCertificateScanFragmentBinding((ConstraintLayout) rootView, scanner);
  }
}
