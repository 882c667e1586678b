/*
 * Binds the fragment_health_report_data layout to typed fields so callers can reach its views
 * without their own lookups. Both inflate overloads end in bind, and a caller may also hand an
 * already inflated root to bind directly. bind looks up eight required child views by id in a
 * fixed order, and builds the object only when all are found. Otherwise it throws, naming the
 * first missing id. The root must be a ScrollView, and getRoot returns it for attaching to a
 * fragment or activity.
 */
package it.dorveto.rlgeoapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import it.dorveto.rlgeoapp.R;

public final class FragmentHealthReportDataBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose return type is narrowed to ScrollView so
   * callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton continueButton;

  @NonNull
  public final TextInputLayout fiscalNumberContainer;

  @NonNull
  public final TextInputEditText fiscalNumberInput;

  @NonNull
  public final TextInputLayout healthCardNumberContainer;

  @NonNull
  public final TextInputEditText healthCardNumberInput;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final MaterialButton resetButton;

  /**
   * Private, so instances only come from bind, which has already checked every view argument for
   * null.
   */
  private FragmentHealthReportDataBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton continueButton, @NonNull TextInputLayout fiscalNumberContainer,
      @NonNull TextInputEditText fiscalNumberInput,
      @NonNull TextInputLayout healthCardNumberContainer,
      @NonNull TextInputEditText healthCardNumberInput,
      @NonNull TextInputLayout passwordContainer, @NonNull TextInputEditText passwordInput,
      @NonNull MaterialButton resetButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.fiscalNumberContainer = fiscalNumberContainer;
    this.fiscalNumberInput = fiscalNumberInput;
    this.healthCardNumberContainer = healthCardNumberContainer;
    this.healthCardNumberInput = healthCardNumberInput;
    this.passwordContainer = passwordContainer;
    this.passwordInput = passwordInput;
    this.resetButton = resetButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHealthReportDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHealthReportDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed so the inflater returns the layout root rather than the parent;
    // parent only supplies layout params, and attaching is done by hand below so that bind runs on
    // the root.
    View root = inflater.inflate(R.layout.fragment_health_report_data, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHealthReportDataBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup skip the constructor call and reach the error path
    // with id still set to the failed id. For example, if fiscalNumberInput and resetButton are
    // both absent, the block exits at fiscalNumberInput and only that name is reported.
    missingId: {
      id = R.id.continueButton;
      MaterialButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.fiscalNumberContainer;
      TextInputLayout fiscalNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberContainer == null) {
        break missingId;
      }

      id = R.id.fiscalNumberInput;
      TextInputEditText fiscalNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (fiscalNumberInput == null) {
        break missingId;
      }

      id = R.id.healthCardNumberContainer;
      TextInputLayout healthCardNumberContainer = ViewBindings.findChildViewById(rootView, id);
      if (healthCardNumberContainer == null) {
        break missingId;
      }

      id = R.id.healthCardNumberInput;
      TextInputEditText healthCardNumberInput = ViewBindings.findChildViewById(rootView, id);
      if (healthCardNumberInput == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.resetButton;
      MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // bound root is not a ScrollView.
      return new FragmentHealthReportDataBinding((ScrollView) rootView, continueButton,
          fiscalNumberContainer, fiscalNumberInput, healthCardNumberContainer,
          healthCardNumberInput, passwordContainer, passwordInput, resetButton);
    }
    // Turns the numeric id into its resource name so the message is readable, for example one
    // ending in id/passwordInput.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
