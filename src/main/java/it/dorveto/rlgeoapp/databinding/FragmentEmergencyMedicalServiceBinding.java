/*
 * Binds the emergency medical service layout. Its root is a CoordinatorLayout holding a call
 * FloatingActionButton, a MaterialCardView and four MaterialTextViews. bind looks the six children
 * up by id in the order their fields are declared and stops at the first absent one, throwing an
 * exception that names it. Only when all six are found does it build the instance, whose fields
 * are final. The two inflate methods create the root view, optionally add it to a parent, and hand
 * it to bind.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentEmergencyMedicalServiceBinding implements ViewBinding {
  /**
   * getRoot returns this typed as CoordinatorLayout, a type that the cast in bind guarantees.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton emergencyMedicalServiceCallButton;

  @NonNull
  public final MaterialTextView emergencyMedicalServiceCity;

  /**
   * bind does not check that the text views sit inside this card; each one is found separately
   * under the root.
   */
  @NonNull
  public final MaterialCardView emergencyMedicalServiceContainer;

  @NonNull
  public final MaterialTextView emergencyMedicalServiceInfo;

  @NonNull
  public final MaterialTextView emergencyMedicalServicePhoneNumber;

  @NonNull
  public final MaterialTextView emergencyMedicalServiceTouristInfo;

  private FragmentEmergencyMedicalServiceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton emergencyMedicalServiceCallButton,
      @NonNull MaterialTextView emergencyMedicalServiceCity,
      @NonNull MaterialCardView emergencyMedicalServiceContainer,
      @NonNull MaterialTextView emergencyMedicalServiceInfo,
      @NonNull MaterialTextView emergencyMedicalServicePhoneNumber,
      @NonNull MaterialTextView emergencyMedicalServiceTouristInfo) {
    this.rootView = rootView;
    this.emergencyMedicalServiceCallButton = emergencyMedicalServiceCallButton;
    this.emergencyMedicalServiceCity = emergencyMedicalServiceCity;
    this.emergencyMedicalServiceContainer = emergencyMedicalServiceContainer;
    this.emergencyMedicalServiceInfo = emergencyMedicalServiceInfo;
    this.emergencyMedicalServicePhoneNumber = emergencyMedicalServicePhoneNumber;
    this.emergencyMedicalServiceTouristInfo = emergencyMedicalServiceTouristInfo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmergencyMedicalServiceBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmergencyMedicalServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the inflated root rather than the
    // parent, which is the view bind needs.
    View root = inflater.inflate(R.layout.fragment_emergency_medical_service, parent, false);
    // A true flag is valid only with a non-null parent. The root is added with the layout params
    // it received from that parent during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmergencyMedicalServiceBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that is missing.
    int id;
    missingId: {
      id = R.id.emergencyMedicalServiceCallButton;
      // This is the first lookup. If the call button is absent, no other id is checked and the
      // error names this one.
      FloatingActionButton emergencyMedicalServiceCallButton = ViewBindings.findChildViewById(rootView, id);
      if (emergencyMedicalServiceCallButton == null) {
        break missingId;
      }

      id = R.id.emergencyMedicalServiceCity;
      MaterialTextView emergencyMedicalServiceCity = ViewBindings.findChildViewById(rootView, id);
      if (emergencyMedicalServiceCity == null) {
        break missingId;
      }

      id = R.id.emergencyMedicalServiceContainer;
      MaterialCardView emergencyMedicalServiceContainer = ViewBindings.findChildViewById(rootView, id);
      if (emergencyMedicalServiceContainer == null) {
        break missingId;
      }

      id = R.id.emergencyMedicalServiceInfo;
      MaterialTextView emergencyMedicalServiceInfo = ViewBindings.findChildViewById(rootView, id);
      if (emergencyMedicalServiceInfo == null) {
        break missingId;
      }

      id = R.id.emergencyMedicalServicePhoneNumber;
      MaterialTextView emergencyMedicalServicePhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (emergencyMedicalServicePhoneNumber == null) {
        break missingId;
      }

      id = R.id.emergencyMedicalServiceTouristInfo;
      // This is the last check, so reaching the constructor requires all six lookups to succeed.
      MaterialTextView emergencyMedicalServiceTouristInfo = ViewBindings.findChildViewById(rootView, id);
      if (emergencyMedicalServiceTouristInfo == null) {
        break missingId;
      }

      return new FragmentEmergencyMedicalServiceBinding((CoordinatorLayout) rootView,
          emergencyMedicalServiceCallButton, emergencyMedicalServiceCity,
          emergencyMedicalServiceContainer, emergencyMedicalServiceInfo,
          emergencyMedicalServicePhoneNumber, emergencyMedicalServiceTouristInfo);
    }
    // id still holds the value of the failed lookup. For example, a missing city view gives a
    // message ending in :id/emergencyMedicalServiceCity.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
