/*
 * Binds the fragment_health_records_my_data_management layout and exposes six required views: the
 * RecyclerView myDataData, the MaterialButtons myDataHealthCard, myDataRevokeMedic and
 * myDataSelectMedic, the ImageView myDataIconDocument and the MaterialTextView myDataName. Both
 * inflate methods read the layout and hand the root to bind. bind fetches the views in declaration
 * order and builds the binding only if all are present; otherwise it throws with the resource name
 * of the first missing view.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthRecordsMyDataManagementBinding implements ViewBinding {
  /**
   * Set once from the view passed to bind and returned by getRoot as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView myDataData;

  @NonNull
  public final MaterialButton myDataHealthCard;

  @NonNull
  public final ImageView myDataIconDocument;

  @NonNull
  public final MaterialTextView myDataName;

  @NonNull
  public final MaterialButton myDataRevokeMedic;

  @NonNull
  public final MaterialButton myDataSelectMedic;

  /**
   * Private, so instances come only from bind after every view has been found non-null.
   */
  private FragmentHealthRecordsMyDataManagementBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView myDataData, @NonNull MaterialButton myDataHealthCard,
      @NonNull ImageView myDataIconDocument, @NonNull MaterialTextView myDataName,
      @NonNull MaterialButton myDataRevokeMedic, @NonNull MaterialButton myDataSelectMedic) {
    this.rootView = rootView;
    this.myDataData = myDataData;
    this.myDataHealthCard = myDataHealthCard;
    this.myDataIconDocument = myDataIconDocument;
    this.myDataName = myDataName;
    this.myDataRevokeMedic = myDataRevokeMedic;
    this.myDataSelectMedic = myDataSelectMedic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthRecordsMyDataManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When a parent is given, it supplies layout params to the inflated root; attaching happens only
   * through addView below, which needs a non-null parent if attachToParent is true.
   */
  @NonNull
  public static FragmentHealthRecordsMyDataManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_health_records_my_data_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthRecordsMyDataManagementBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    // Because id is reassigned before each lookup, a break leaves it on the view that failed. For
    // example, if only myDataSelectMedic is absent, the five earlier lookups succeed and the
    // message names myDataSelectMedic.
    missingId: {
      id = R.id.myDataData;
      RecyclerView myDataData = ViewBindings.findChildViewById(rootView, id);
      if (myDataData == null) {
        break missingId;
      }

      id = R.id.myDataHealthCard;
      MaterialButton myDataHealthCard = ViewBindings.findChildViewById(rootView, id);
      if (myDataHealthCard == null) {
        break missingId;
      }

      id = R.id.myDataIconDocument;
      ImageView myDataIconDocument = ViewBindings.findChildViewById(rootView, id);
      if (myDataIconDocument == null) {
        break missingId;
      }

      id = R.id.myDataName;
      MaterialTextView myDataName = ViewBindings.findChildViewById(rootView, id);
      if (myDataName == null) {
        break missingId;
      }

      id = R.id.myDataRevokeMedic;
      MaterialButton myDataRevokeMedic = ViewBindings.findChildViewById(rootView, id);
      if (myDataRevokeMedic == null) {
        break missingId;
      }

      id = R.id.myDataSelectMedic;
      MaterialButton myDataSelectMedic = ViewBindings.findChildViewById(rootView, id);
      if (myDataSelectMedic == null) {
        break missingId;
      }

      // This is reached only when all six lookups found their views; the root itself must still be
      // a ConstraintLayout or the cast throws.
      return new FragmentHealthRecordsMyDataManagementBinding((ConstraintLayout) rootView,
          myDataData, myDataHealthCard, myDataIconDocument, myDataName, myDataRevokeMedic,
          myDataSelectMedic);
    }
    // The message joins the fixed prefix with the full resource name, in the form
    // package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
