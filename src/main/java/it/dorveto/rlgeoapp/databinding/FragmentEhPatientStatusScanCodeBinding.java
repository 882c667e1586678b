/*
 * Binds the fragment_eh_patient_status_scan_code layout, whose only bound child is a
 * DecoratedBarcodeView, to a typed field. The inflate overloads inflate the layout and hand the
 * root to bind, which either returns the binding or throws when the scanner view is absent.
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

public final class FragmentEhPatientStatusScanCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DecoratedBarcodeView scanner;

  private FragmentEhPatientStatusScanCodeBinding(@NonNull ConstraintLayout rootView,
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
  public static FragmentEhPatientStatusScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving attachment to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEhPatientStatusScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attachment happens below and requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_eh_patient_status_scan_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEhPatientStatusScanCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The single lookup; a null result breaks out with id set to R.id.scanner.
      id = R.id.scanner;
      DecoratedBarcodeView scanner = ViewBindings.findChildViewById(rootView, id);
      if (scanner == null) {
        break missingId;
      }

      return new FragmentEhPatientStatusScanCodeBinding((ConstraintLayout) rootView, scanner);
    }
    // Reached only when the scanner is missing, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
