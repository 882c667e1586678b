/*
 * Holds typed references to every view of the fragment_eh_patient_status_data layout so callers
 * can reach them without looking them up by id. A binding is obtained either by inflating that
 * layout through one of the two inflate methods, which both end in bind, or by passing an already
 * inflated root view straight to bind. bind looks up each required child by id in a fixed order,
 * stops at the first one that is absent, and only when all of them are found calls the private
 * constructor, which stores each reference in a final field. A layout that lacks any expected view
 * therefore never yields a partial binding; it raises an exception naming the first missing id
 * instead.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import it.dorveto.rlgeoapp.R;

/**
 * Instances exist only through bind, because the constructor is private, so every instance has all
 * of its fields set to views actually found under one root.
 */
public final class FragmentEhPatientStatusDataBinding implements ViewBinding {
  /**
   * Root of the inflated layout; kept private and exposed through getRoot so it satisfies the
   * ViewBinding contract, while the child views are public fields.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The counseling, imaging and laboratory groups each follow the same shape: a container, a
   * heading, requested, executed and read values each with its own label, and a services label;
   * the fields below mirror that shape for all three groups.
   */
  @NonNull
  public final ConstraintLayout counselingContainer;

  @NonNull
  public final MaterialTextView counselingExecuted;

  @NonNull
  public final MaterialTextView counselingExecutedLabel;

  @NonNull
  public final MaterialTextView counselingLabel;

  @NonNull
  public final MaterialTextView counselingRead;

  @NonNull
  public final MaterialTextView counselingReadLabel;

  @NonNull
  public final MaterialTextView counselingRequested;

  @NonNull
  public final MaterialTextView counselingRequestedLabel;

  /**
   * Declared as a LinearLayout, not a text view, so callers must treat it as a layout group; the
   * same holds for imagingServicesLabel and laboratoryServicesLabel.
   */
  @NonNull
  public final LinearLayout counselingServicesLabel;

  @NonNull
  public final MaterialTextView detailsLabel;

  @NonNull
  public final MaterialTextView examinationDate;

  @NonNull
  public final MaterialTextView examinationDateLabel;

  @NonNull
  public final ConstraintLayout imagingContainer;

  @NonNull
  public final MaterialTextView imagingExecuted;

  @NonNull
  public final MaterialTextView imagingExecutedLabel;

  @NonNull
  public final MaterialTextView imagingLabel;

  @NonNull
  public final MaterialTextView imagingRead;

  @NonNull
  public final MaterialTextView imagingReadLabel;

  @NonNull
  public final MaterialTextView imagingRequested;

  @NonNull
  public final MaterialTextView imagingRequestedLabel;

  @NonNull
  public final LinearLayout imagingServicesLabel;

  @NonNull
  public final ConstraintLayout laboratoryContainer;

  @NonNull
  public final MaterialTextView laboratoryExecuted;

  @NonNull
  public final MaterialTextView laboratoryExecutedLabel;

  @NonNull
  public final MaterialTextView laboratoryLabel;

  @NonNull
  public final MaterialTextView laboratoryRead;

  @NonNull
  public final MaterialTextView laboratoryReadLabel;

  @NonNull
  public final MaterialTextView laboratoryRequested;

  @NonNull
  public final MaterialTextView laboratoryRequestedLabel;

  @NonNull
  public final LinearLayout laboratoryServicesLabel;

  /**
   * The only image view in the binding; the other leaf fields are MaterialTextView instances.
   */
  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final MaterialTextView nursingDate;

  @NonNull
  public final MaterialTextView nursingDateLabel;

  @NonNull
  public final MaterialTextView observationDate;

  @NonNull
  public final MaterialTextView observationDateLabel;

  @NonNull
  public final MaterialTextView patientCode;

  @NonNull
  public final MaterialTextView patientCodeLabel;

  @NonNull
  public final MaterialTextView patientEnd;

  /**
   * LinearLayout wrapping the end value and its label, distinct from the patientEnd text view
   * itself; patientStartContainer pairs with patientStart the same way.
   */
  @NonNull
  public final LinearLayout patientEndContainer;

  @NonNull
  public final MaterialTextView patientEndLabel;

  @NonNull
  public final MaterialTextView patientStart;

  @NonNull
  public final LinearLayout patientStartContainer;

  @NonNull
  public final MaterialTextView patientStartLabel;

  @NonNull
  public final MaterialTextView patientStatus;

  @NonNull
  public final MaterialTextView triageDate;

  @NonNull
  public final MaterialTextView triageDateLabel;

  /**
   * SwipeRefreshLayout found under the root by id, so it is a descendant here rather than the
   * root, which is the ConstraintLayout held in rootView.
   */
  @NonNull
  public final SwipeRefreshLayout viewRefresher;

  /**
   * Receives the root followed by one argument per public field, in the alphabetical order the
   * fields are declared; bind passes them in exactly that order, so adding or removing a view
   * means changing the field list, this parameter list and the call in bind together.
   */
  private FragmentEhPatientStatusDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout counselingContainer, @NonNull MaterialTextView counselingExecuted,
      @NonNull MaterialTextView counselingExecutedLabel, @NonNull MaterialTextView counselingLabel,
      @NonNull MaterialTextView counselingRead, @NonNull MaterialTextView counselingReadLabel,
      @NonNull MaterialTextView counselingRequested,
      @NonNull MaterialTextView counselingRequestedLabel,
      @NonNull LinearLayout counselingServicesLabel, @NonNull MaterialTextView detailsLabel,
      @NonNull MaterialTextView examinationDate, @NonNull MaterialTextView examinationDateLabel,
      @NonNull ConstraintLayout imagingContainer, @NonNull MaterialTextView imagingExecuted,
      @NonNull MaterialTextView imagingExecutedLabel, @NonNull MaterialTextView imagingLabel,
      @NonNull MaterialTextView imagingRead, @NonNull MaterialTextView imagingReadLabel,
      @NonNull MaterialTextView imagingRequested,
      @NonNull MaterialTextView imagingRequestedLabel,
      @NonNull LinearLayout imagingServicesLabel,
      @NonNull ConstraintLayout laboratoryContainer,
      @NonNull MaterialTextView laboratoryExecuted,
      @NonNull MaterialTextView laboratoryExecutedLabel,
      @NonNull MaterialTextView laboratoryLabel, @NonNull MaterialTextView laboratoryRead,
      @NonNull MaterialTextView laboratoryReadLabel,
      @NonNull MaterialTextView laboratoryRequested,
      @NonNull MaterialTextView laboratoryRequestedLabel,
      @NonNull LinearLayout laboratoryServicesLabel, @NonNull AppCompatImageView logo,
      @NonNull MaterialTextView nursingDate, @NonNull MaterialTextView nursingDateLabel,
      @NonNull MaterialTextView observationDate,
      @NonNull MaterialTextView observationDateLabel, @NonNull MaterialTextView patientCode,
      @NonNull MaterialTextView patientCodeLabel, @NonNull MaterialTextView patientEnd,
      @NonNull LinearLayout patientEndContainer, @NonNull MaterialTextView patientEndLabel,
      @NonNull MaterialTextView patientStart, @NonNull LinearLayout patientStartContainer,
      @NonNull MaterialTextView patientStartLabel, @NonNull MaterialTextView patientStatus,
      @NonNull MaterialTextView triageDate, @NonNull MaterialTextView triageDateLabel,
      @NonNull SwipeRefreshLayout viewRefresher) {
    // Plain one-to-one assignments with no checks; non-null values are guaranteed only because
    // bind returns early through the labelled block on any null lookup before reaching the
    // constructor.
    this.rootView = rootView;
    this.counselingContainer = counselingContainer;
    this.counselingExecuted = counselingExecuted;
    this.counselingExecutedLabel = counselingExecutedLabel;
    this.counselingLabel = counselingLabel;
    this.counselingRead = counselingRead;
    this.counselingReadLabel = counselingReadLabel;
    this.counselingRequested = counselingRequested;
    this.counselingRequestedLabel = counselingRequestedLabel;
    this.counselingServicesLabel = counselingServicesLabel;
    this.detailsLabel = detailsLabel;
    this.examinationDate = examinationDate;
    this.examinationDateLabel = examinationDateLabel;
    this.imagingContainer = imagingContainer;
    this.imagingExecuted = imagingExecuted;
    this.imagingExecutedLabel = imagingExecutedLabel;
    this.imagingLabel = imagingLabel;
    this.imagingRead = imagingRead;
    this.imagingReadLabel = imagingReadLabel;
    this.imagingRequested = imagingRequested;
    this.imagingRequestedLabel = imagingRequestedLabel;
    this.imagingServicesLabel = imagingServicesLabel;
    this.laboratoryContainer = laboratoryContainer;
    this.laboratoryExecuted = laboratoryExecuted;
    this.laboratoryExecutedLabel = laboratoryExecutedLabel;
    this.laboratoryLabel = laboratoryLabel;
    this.laboratoryRead = laboratoryRead;
    this.laboratoryReadLabel = laboratoryReadLabel;
    this.laboratoryRequested = laboratoryRequested;
    this.laboratoryRequestedLabel = laboratoryRequestedLabel;
    this.laboratoryServicesLabel = laboratoryServicesLabel;
    this.logo = logo;
    this.nursingDate = nursingDate;
    this.nursingDateLabel = nursingDateLabel;
    this.observationDate = observationDate;
    this.observationDateLabel = observationDateLabel;
    this.patientCode = patientCode;
    this.patientCodeLabel = patientCodeLabel;
    this.patientEnd = patientEnd;
    this.patientEndContainer = patientEndContainer;
    this.patientEndLabel = patientEndLabel;
    this.patientStart = patientStart;
    this.patientStartContainer = patientStartContainer;
    this.patientStartLabel = patientStartLabel;
    this.patientStatus = patientStatus;
    this.triageDate = triageDate;
    this.triageDateLabel = triageDateLabel;
    this.viewRefresher = viewRefresher;
  }

  /**
   * Returns the same ConstraintLayout that bind received, which is the view a fragment would hand
   * back as its content view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form for when there is no parent yet: the layout is inflated detached and without
   * parent layout params, and the caller must add getRoot to a hierarchy itself.
   */
  @NonNull
  public static FragmentEhPatientStatusDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attachToParent false is the one combination the full overload
    // handles without touching the parent.
    return inflate(inflater, null, false);
  }

  /**
   * The parent serves two roles: it supplies layout params during inflation and, when
   * attachToParent is true, it receives the root as a child. With attachToParent true the parent
   * must be non-null, because parent.addView is then called on it directly.
   */
  @NonNull
  public static FragmentEhPatientStatusDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, even when the caller asked for it, so the value
    // returned here is the layout's own root rather than the parent; bind needs that root, since
    // it casts it to ConstraintLayout and searches beneath it.
    View root = inflater.inflate(R.layout.fragment_eh_patient_status_data, parent, false);
    // Attaching happens only after inflation, as a separate addView, so the root gets the parent's
    // layout params and is still the object handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view in the freshly inflated layout surfaces here as the exception thrown by
    // bind, after the root may already have been added to the parent.
    return bind(root);
  }

  /**
   * Works on any view the caller supplies, not just one inflated by this class, so a root from a
   * different layout fails here at the first id it lacks. For example, a root holding every view
   * but logo passes the first thirty lookups, sets id to R.id.logo, breaks out, and the exception
   * names logo while the later lookups never run.
   */
  @NonNull
  public static FragmentEhPatientStatusDataBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first view that is missing.
    int id;
    // The labelled block lets every failed lookup jump to the same error path with a single break,
    // leaving id set to the view just looked up; the only way out without breaking is the return
    // at the end.
    missingId: {
      // Assigning id before each lookup is what makes the error report accurate: the value of id
      // when the break happens is always the id of the view that came back null.
      id = R.id.counselingContainer;
      // findChildViewById searches beneath rootView and returns null rather than throwing when
      // nothing has this id, which is why each result is checked before moving on. The target type
      // is inferred from the declared variable, so an id that exists but belongs to a view of
      // another type would fail as a ClassCastException rather than as a missing view.
      ConstraintLayout counselingContainer = ViewBindings.findChildViewById(rootView, id);
      // A null here means the layout lacks this id; execution leaves the block immediately, so
      // none of the later views are looked up.
      if (counselingContainer == null) {
        break missingId;
      }

      id = R.id.counselingExecuted;
      MaterialTextView counselingExecuted = ViewBindings.findChildViewById(rootView, id);
      if (counselingExecuted == null) {
        break missingId;
      }

      id = R.id.counselingExecutedLabel;
      MaterialTextView counselingExecutedLabel = ViewBindings.findChildViewById(rootView, id);
      if (counselingExecutedLabel == null) {
        break missingId;
      }

      id = R.id.counselingLabel;
      MaterialTextView counselingLabel = ViewBindings.findChildViewById(rootView, id);
      if (counselingLabel == null) {
        break missingId;
      }

      id = R.id.counselingRead;
      MaterialTextView counselingRead = ViewBindings.findChildViewById(rootView, id);
      if (counselingRead == null) {
        break missingId;
      }

      id = R.id.counselingReadLabel;
      MaterialTextView counselingReadLabel = ViewBindings.findChildViewById(rootView, id);
      if (counselingReadLabel == null) {
        break missingId;
      }

      id = R.id.counselingRequested;
      MaterialTextView counselingRequested = ViewBindings.findChildViewById(rootView, id);
      if (counselingRequested == null) {
        break missingId;
      }

      id = R.id.counselingRequestedLabel;
      MaterialTextView counselingRequestedLabel = ViewBindings.findChildViewById(rootView, id);
      if (counselingRequestedLabel == null) {
        break missingId;
      }

      // As with the other services labels, the local variable is typed as LinearLayout, so the
      // view with this id must be a LinearLayout or a subclass of one.
      id = R.id.counselingServicesLabel;
      LinearLayout counselingServicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (counselingServicesLabel == null) {
        break missingId;
      }

      id = R.id.detailsLabel;
      MaterialTextView detailsLabel = ViewBindings.findChildViewById(rootView, id);
      if (detailsLabel == null) {
        break missingId;
      }

      id = R.id.examinationDate;
      MaterialTextView examinationDate = ViewBindings.findChildViewById(rootView, id);
      if (examinationDate == null) {
        break missingId;
      }

      id = R.id.examinationDateLabel;
      MaterialTextView examinationDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (examinationDateLabel == null) {
        break missingId;
      }

      id = R.id.imagingContainer;
      ConstraintLayout imagingContainer = ViewBindings.findChildViewById(rootView, id);
      if (imagingContainer == null) {
        break missingId;
      }

      id = R.id.imagingExecuted;
      MaterialTextView imagingExecuted = ViewBindings.findChildViewById(rootView, id);
      if (imagingExecuted == null) {
        break missingId;
      }

      id = R.id.imagingExecutedLabel;
      MaterialTextView imagingExecutedLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagingExecutedLabel == null) {
        break missingId;
      }

      id = R.id.imagingLabel;
      MaterialTextView imagingLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagingLabel == null) {
        break missingId;
      }

      id = R.id.imagingRead;
      MaterialTextView imagingRead = ViewBindings.findChildViewById(rootView, id);
      if (imagingRead == null) {
        break missingId;
      }

      id = R.id.imagingReadLabel;
      MaterialTextView imagingReadLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagingReadLabel == null) {
        break missingId;
      }

      id = R.id.imagingRequested;
      MaterialTextView imagingRequested = ViewBindings.findChildViewById(rootView, id);
      if (imagingRequested == null) {
        break missingId;
      }

      id = R.id.imagingRequestedLabel;
      MaterialTextView imagingRequestedLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagingRequestedLabel == null) {
        break missingId;
      }

      id = R.id.imagingServicesLabel;
      LinearLayout imagingServicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (imagingServicesLabel == null) {
        break missingId;
      }

      id = R.id.laboratoryContainer;
      ConstraintLayout laboratoryContainer = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryContainer == null) {
        break missingId;
      }

      id = R.id.laboratoryExecuted;
      MaterialTextView laboratoryExecuted = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryExecuted == null) {
        break missingId;
      }

      id = R.id.laboratoryExecutedLabel;
      MaterialTextView laboratoryExecutedLabel = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryExecutedLabel == null) {
        break missingId;
      }

      id = R.id.laboratoryLabel;
      MaterialTextView laboratoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryLabel == null) {
        break missingId;
      }

      id = R.id.laboratoryRead;
      MaterialTextView laboratoryRead = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryRead == null) {
        break missingId;
      }

      id = R.id.laboratoryReadLabel;
      MaterialTextView laboratoryReadLabel = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryReadLabel == null) {
        break missingId;
      }

      id = R.id.laboratoryRequested;
      MaterialTextView laboratoryRequested = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryRequested == null) {
        break missingId;
      }

      id = R.id.laboratoryRequestedLabel;
      MaterialTextView laboratoryRequestedLabel = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryRequestedLabel == null) {
        break missingId;
      }

      id = R.id.laboratoryServicesLabel;
      LinearLayout laboratoryServicesLabel = ViewBindings.findChildViewById(rootView, id);
      if (laboratoryServicesLabel == null) {
        break missingId;
      }

      // Lookups run in the same alphabetical order as the fields, so when several views are
      // missing the one reported is the first in that order; with both counselingRead and logo
      // absent, counselingRead is named.
      id = R.id.logo;
      AppCompatImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.nursingDate;
      MaterialTextView nursingDate = ViewBindings.findChildViewById(rootView, id);
      if (nursingDate == null) {
        break missingId;
      }

      id = R.id.nursingDateLabel;
      MaterialTextView nursingDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (nursingDateLabel == null) {
        break missingId;
      }

      id = R.id.observationDate;
      MaterialTextView observationDate = ViewBindings.findChildViewById(rootView, id);
      if (observationDate == null) {
        break missingId;
      }

      id = R.id.observationDateLabel;
      MaterialTextView observationDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (observationDateLabel == null) {
        break missingId;
      }

      id = R.id.patientCode;
      MaterialTextView patientCode = ViewBindings.findChildViewById(rootView, id);
      if (patientCode == null) {
        break missingId;
      }

      id = R.id.patientCodeLabel;
      MaterialTextView patientCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (patientCodeLabel == null) {
        break missingId;
      }

      id = R.id.patientEnd;
      MaterialTextView patientEnd = ViewBindings.findChildViewById(rootView, id);
      if (patientEnd == null) {
        break missingId;
      }

      id = R.id.patientEndContainer;
      LinearLayout patientEndContainer = ViewBindings.findChildViewById(rootView, id);
      if (patientEndContainer == null) {
        break missingId;
      }

      id = R.id.patientEndLabel;
      MaterialTextView patientEndLabel = ViewBindings.findChildViewById(rootView, id);
      if (patientEndLabel == null) {
        break missingId;
      }

      id = R.id.patientStart;
      MaterialTextView patientStart = ViewBindings.findChildViewById(rootView, id);
      if (patientStart == null) {
        break missingId;
      }

      id = R.id.patientStartContainer;
      LinearLayout patientStartContainer = ViewBindings.findChildViewById(rootView, id);
      if (patientStartContainer == null) {
        break missingId;
      }

      id = R.id.patientStartLabel;
      MaterialTextView patientStartLabel = ViewBindings.findChildViewById(rootView, id);
      if (patientStartLabel == null) {
        break missingId;
      }

      id = R.id.patientStatus;
      MaterialTextView patientStatus = ViewBindings.findChildViewById(rootView, id);
      if (patientStatus == null) {
        break missingId;
      }

      id = R.id.triageDate;
      MaterialTextView triageDate = ViewBindings.findChildViewById(rootView, id);
      if (triageDate == null) {
        break missingId;
      }

      id = R.id.triageDateLabel;
      MaterialTextView triageDateLabel = ViewBindings.findChildViewById(rootView, id);
      if (triageDateLabel == null) {
        break missingId;
      }

      // Last lookup; reaching the code after this check means all forty-seven child views were
      // found.
      id = R.id.viewRefresher;
      SwipeRefreshLayout viewRefresher = ViewBindings.findChildViewById(rootView, id);
      if (viewRefresher == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // fails with a ClassCastException here, even though all its children matched.
      return new FragmentEhPatientStatusDataBinding((ConstraintLayout) rootView,
          counselingContainer, counselingExecuted, counselingExecutedLabel, counselingLabel,
          counselingRead, counselingReadLabel, counselingRequested, counselingRequestedLabel,
          counselingServicesLabel, detailsLabel, examinationDate, examinationDateLabel,
          imagingContainer, imagingExecuted, imagingExecutedLabel, imagingLabel, imagingRead,
          imagingReadLabel, imagingRequested, imagingRequestedLabel, imagingServicesLabel,
          laboratoryContainer, laboratoryExecuted, laboratoryExecutedLabel, laboratoryLabel,
          laboratoryRead, laboratoryReadLabel, laboratoryRequested, laboratoryRequestedLabel,
          laboratoryServicesLabel, logo, nursingDate, nursingDateLabel, observationDate,
          observationDateLabel, patientCode, patientCodeLabel, patientEnd, patientEndContainer,
          patientEndLabel, patientStart, patientStartContainer, patientStartLabel, patientStatus,
          triageDate, triageDateLabel, viewRefresher);
    }
    // Runs only after a break from the labelled block. Converting the numeric id with
    // getResourceName gives a readable name in the package:type/entry form, such as one ending in
    // id/logo, instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException with the id's name appended to a fixed
    // prefix; callers of bind and of both inflate methods see this same exception type for a
    // missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
