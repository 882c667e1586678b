/*
 * Gives typed access to the fragment_pdf_viewer layout, rooted in a ConstraintLayout. The layout
 * has a button bar with its guideline, next and previous buttons, a PhotoView for the page and a
 * floating share button. The inflate overloads build the tree and delegate to bind. bind resolves
 * the six children in order and throws with the name of the first one it cannot find. A successful
 * bind therefore holds a non-null reference in every field.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import it.dorveto.rlgeoapp.R;

public final class FragmentPdfViewerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found among the root's descendants, separate from the root that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout buttonsBar;

  /**
   * The guideline is looked up like any other child, so a layout without it fails bind even though
   * it only positions other views.
   */
  @NonNull
  public final Guideline buttonsBarGuideline;

  @NonNull
  public final MaterialButton nextButton;

  @NonNull
  public final PhotoView pageView;

  @NonNull
  public final MaterialButton previousButton;

  @NonNull
  public final FloatingActionButton shareButton;

  private FragmentPdfViewerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsBar, @NonNull Guideline buttonsBarGuideline,
      @NonNull MaterialButton nextButton, @NonNull PhotoView pageView,
      @NonNull MaterialButton previousButton, @NonNull FloatingActionButton shareButton) {
    this.rootView = rootView;
    this.buttonsBar = buttonsBar;
    this.buttonsBarGuideline = buttonsBarGuideline;
    this.nextButton = nextButton;
    this.pageView = pageView;
    this.previousButton = previousButton;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPdfViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so attachment is handled here; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPdfViewerBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be named in the exception.
    int id;
    // Each lookup assigns id first, so if nextButton is absent, the exception message carries
    // nextButton's resource name rather than an earlier one.
    missingId: {
      id = R.id.buttonsBar;
      ConstraintLayout buttonsBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBar == null) {
        break missingId;
      }

      id = R.id.buttonsBarGuideline;
      Guideline buttonsBarGuideline = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBarGuideline == null) {
        break missingId;
      }

      id = R.id.nextButton;
      MaterialButton nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pageView;
      PhotoView pageView = ViewBindings.findChildViewById(rootView, id);
      if (pageView == null) {
        break missingId;
      }

      id = R.id.previousButton;
      MaterialButton previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      FloatingActionButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout at the top of the layout; otherwise
      // ClassCastException is raised.
      return new FragmentPdfViewerBinding((ConstraintLayout) rootView, buttonsBar,
          buttonsBarGuideline, nextButton, pageView, previousButton, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
