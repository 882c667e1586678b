/*
 * Runs a multi-step booking wizard inside one fragment container. A view model publishes the
 * current step and the results of its network calls as observable data, and the activity reacts by
 * swapping fragments, showing or hiding a progress indicator, or opening dialogs. Each value
 * emitted on headerTag is mapped to a destination fragment. The patient, prescription-state and
 * prescription-details observers form a chain: each success starts the next call, and personId and
 * nre carry values between them. Back presses are resolved against the fragment back stack.
 * Session hooks from the base activity are overridden so that close, forced logout and
 * reauthentication all go through the same view model, reloading saved auth state with a biometric
 * cipher.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.BookCovidDriveInAppointmentActivityBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import it.dorveto.rlgeoapp.extensions.isCameraPermissionGranted
import it.dorveto.rlgeoapp.extensions.navigateWizardTo
import it.dorveto.rlgeoapp.extensions.setVisibility
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps.ScanPrescriptionFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.AbsoluteAvailabilityFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.AlreadyBookingInProcessFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.AppointmentFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.AvailabilityForSiteFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.ConfirmInputFieldReservationFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.ConfirmReservationFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.ManualPrescriptionFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.MethodChooserFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.OtherSiteSearchAvailabilityFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.PrescriptionInputFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.ScanPrescriptionDataFragment
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps.ShowPdfBookedInformationFragment
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedNestedActivity
import it.dorveto.rlgeoapp.presentation.session.SessionExpiredActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException

/**
 * The base class supplies the progress, dialog, closeRequiredFlag and forcedLogoutFlag members
 * used below, and calls the overridden hooks for closing, logout and reauthentication.
 */
class SpecialisticAppointmentActivity : BaseProtectedNestedActivity() {

    /**
     * Logging tag built from the class's toString(), so it contains the "class " prefix plus the
     * fully qualified name.
     */
    private val TAG = SpecialisticAppointmentActivity::class.java.toString()
    /**
     * Request code passed with every camera permission request here, and matched in
     * onRequestPermissionsResult to tell those callbacks apart from any others.
     */
    internal val CAMERA_PERMISSION_REQUEST_CODE = 1
    /**
     * Nullable until onCreate assigns it. Every later use goes through a safe call, so each
     * observer and hook does nothing if it is still null.
     */
    internal var specialisticAppointmentViewModel: SpecialisticAppointmentViewModel? = null
    private var binding: BookCovidDriveInAppointmentActivityBinding? = null

    /**
     * Patient id taken from the first patient in a successful patient lookup. It is reused by the
     * prescriptionInfo observer to request the prescription details.
     */
    protected var personId: String? = null
    /**
     * Prescription key built from regionCode followed by prescriptionNumber when the patient
     * lookup succeeds. Like personId, it must be set before the prescriptionInfo observer needs
     * it.
     */
    protected var nre: String? = null

    /**
     * Order matters here: the view model and binding must exist before registerObservers runs,
     * because every observer reads them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Koin's getViewModel scopes the instance to this activity, so the same view model and its
        // observed data survive a configuration change.
        specialisticAppointmentViewModel = getViewModel<SpecialisticAppointmentViewModel>()
        binding = BookCovidDriveInAppointmentActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setSupportActionBar(binding?.topBar)
        // The activity itself is passed as the click listener for the toolbar's navigation icon.
        binding?.topBar?.setNavigationOnClickListener(this)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Only on a fresh start: after recreation, the fragment manager restores the existing back
        // stack, and adding AppointmentFragment again would put a duplicate root entry under it.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(
                binding!!.navHostFragment.id,
                AppointmentFragment.newInstance(),
                AppointmentFragment.TAG
            )
            .addToBackStack(AppointmentFragment.TAG)
            .commit()
        // Called on every creation, including recreation, so the new activity instance
        // re-subscribes to the view model's data.
        registerObservers()
    }

    /**
     * Chooses among three outcomes using the top two back-stack entry names. Example: with the
     * stack [Appointment, MethodChooser, ManualPrescription], mainStepTag is MethodChooser, so
     * everything above Appointment is popped. With the stack [Appointment], the count is 1 and the
     * activity finishes.
     */
    override fun onBackPressed() {
        val currentStepsCount = supportFragmentManager.backStackEntryCount
        // Name of the entry just below the top, or null when there are fewer than two entries.
        val mainStepTag =
            if (currentStepsCount > 1) supportFragmentManager.getBackStackEntryAt(currentStepsCount - 2).name else null
        // Name of the top entry, or null when the back stack is empty.
        val lastStepTag =
            if (currentStepsCount > 0) supportFragmentManager.getBackStackEntryAt(currentStepsCount - 1).name else null
        when {
            // Only the root AppointmentFragment is left. Popping it would show an empty container,
            // so the activity is closed with its exit transition instead.
            currentStepsCount == 1 -> {
                ActivityCompat.finishAfterTransition(this)
            }
            // Flag 0 keeps the named AppointmentFragment entry and pops every entry above it. Any
            // step directly above the root or the method chooser, or the drive-in
            // ScanPrescriptionFragment on top, therefore returns straight to the first screen.
            mainStepTag == AppointmentFragment.TAG ||
                    mainStepTag == MethodChooserFragment.TAG ||
                    lastStepTag == ScanPrescriptionFragment.TAG -> supportFragmentManager.popBackStack(
                AppointmentFragment.TAG,
                0
            )
            else -> {
                // Any deeper step goes back a single entry through the default behaviour.
                super.onBackPressed()
            }
        }
    }

    /**
     * Continues the camera flow started in the APPOINTMENT_METHOD_SCAN_FRAGMENT branch. A grant
     * goes on to scanning, and any other result explains the need for the camera and offers to ask
     * again.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            CAMERA_PERMISSION_REQUEST_CODE -> {
                // Android delivers empty arrays when the permission interaction is interrupted, so
                // those arrays count as a denial here. Only the first result is read, because
                // every request in this class asks for the camera alone.
                if (permissions.isNotEmpty() && grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                    binding?.navHostFragment?.let {
                        // This call omits the fourth argument that every branch in
                        // registerObservers passes explicitly.
                        navigateWizardTo(
                            ScanPrescriptionDataFragment.newInstance(),
                            ScanPrescriptionDataFragment.TAG,
                            it.id
                        )
                    }
                } else {
                    // The positive button requests the permission again with the same code, so
                    // this method runs once more with the new result. The returned dialog is kept
                    // in the inherited dialog property.
                    dialog = showErrorDialog(
                        title = R.string.prescription_camera_permission_title,
                        message = R.string.prescription_camera_permission_message,
                        positiveAction = { _, _ ->
                            ActivityCompat.requestPermissions(
                                this,
                                arrayOf(Manifest.permission.CAMERA),
                                CAMERA_PERMISSION_REQUEST_CODE
                            )
                        },
                        negativeAction = { dialogInterface, _ -> dialogInterface.dismiss() }
                    )
                }
            }
        }
    }

    /**
     * Subscribes to every view model stream, tied to this activity's lifecycle. Loading results
     * show the progress indicator; Error and Success results dismiss it.
     */
    private fun registerObservers() {
        specialisticAppointmentViewModel?.run {

            // Maps each wizard step to its fragment in the nav host container.
            headerTag.observe(this@SpecialisticAppointmentActivity) { step ->
                binding?.run {
                    navHostFragment.let { navHostFragment ->
                        when (step) {
                            // The root AppointmentFragment is already added in onCreate, so this
                            // step needs no navigation.
                            BookCovidDriveInAppointmentStep.APPOINTMENT_FRAGMENT -> {

                            }
                            // Both prescription-booking steps open the same method chooser.
                            BookCovidDriveInAppointmentStep.APPOINTMENT_PRESCRIPTION_BOOK, BookCovidDriveInAppointmentStep.APPOINTMENT_PRESCRIPTION_BOOK_MANAGE -> {
                                navigateWizardTo(
                                    MethodChooserFragment.newInstance(),
                                    MethodChooserFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            // Either asks for the camera first or goes straight to scanning. When
                            // the user accepts the dialog, the flow continues in
                            // onRequestPermissionsResult, not here.
                            BookCovidDriveInAppointmentStep.APPOINTMENT_METHOD_SCAN_FRAGMENT -> {
                                // Ask for the camera permission if it is missing
                                if (!this@SpecialisticAppointmentActivity.isCameraPermissionGranted()) {
                                    // Unlike the denial dialog in onRequestPermissionsResult, this
                                    // dialog uses the first-time message with Next and Cancel
                                    // buttons.
                                    dialog = showErrorDialog(
                                        title = R.string.prescription_camera_permission_title,
                                        message = R.string.prescription_camera_permission_first_message,
                                        positiveButtonText = R.string.next_button,
                                        negativeButtonText = R.string.cancel_button,
                                        positiveAction = { _, _ ->
                                            ActivityCompat.requestPermissions(
                                                this@SpecialisticAppointmentActivity,
                                                arrayOf(Manifest.permission.CAMERA),
                                                CAMERA_PERMISSION_REQUEST_CODE
                                            )
                                        },
                                        negativeAction = { dialogInterface, _ -> dialogInterface.dismiss() }
                                    )
                                } else {
                                    // Go to the next step
                                    navigateWizardTo(
                                        ScanPrescriptionDataFragment.newInstance(),
                                        ScanPrescriptionDataFragment.TAG,
                                        navHostFragment.id,
                                        true
                                    )
                                }
                            }
                            BookCovidDriveInAppointmentStep.APPOINTMENT_METHOD_MANUAL_FRAGMENT -> {
                                navigateWizardTo(
                                    ManualPrescriptionFragment.newInstance(),
                                    ManualPrescriptionFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            BookCovidDriveInAppointmentStep.APPOINTMENT_ABSOLUTE_AVAILABILITY_FRAGMENT -> {
                                navigateWizardTo(
                                    AbsoluteAvailabilityFragment.newInstance(),
                                    AbsoluteAvailabilityFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            BookCovidDriveInAppointmentStep.APPOINTMENT_OTHER_SITE_SEARCH_AVAILABILITY_FRAGMENT -> {
                                navigateWizardTo(
                                    OtherSiteSearchAvailabilityFragment.newInstance(),
                                    OtherSiteSearchAvailabilityFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            BookCovidDriveInAppointmentStep.NAVIGATE_CONFIRM_RESERVATION -> {
                                navigateWizardTo(
                                    ConfirmReservationFragment.newInstance(),
                                    ConfirmReservationFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            // NAVIGATE_AVAILABILITY and NAVIGATE_AVAILABILITY_TIME_SLOT below open
                            // the same AvailabilityForSiteFragment.
                            BookCovidDriveInAppointmentStep.NAVIGATE_AVAILABILITY -> {
                                navigateWizardTo(
                                    AvailabilityForSiteFragment.newInstance(),
                                    AvailabilityForSiteFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            BookCovidDriveInAppointmentStep.NAVIGATE_AVAILABILITY_TIME_SLOT -> {
                                navigateWizardTo(
                                    AvailabilityForSiteFragment.newInstance(),
                                    AvailabilityForSiteFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            BookCovidDriveInAppointmentStep.SHOW_PDF -> {
                                // The app bar is shown only for the PDF step, and hidden only in
                                // the two branches below. Every other step leaves it in whatever
                                // state was last set.
                                appBar.setVisibility(true)

                                navigateWizardTo(
                                    ShowPdfBookedInformationFragment.newInstance(),
                                    ShowPdfBookedInformationFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            BookCovidDriveInAppointmentStep.ALREADY_BOOKING_IN_PROCESS -> {
                                appBar.setVisibility(false)

                                navigateWizardTo(
                                    AlreadyBookingInProcessFragment.newInstance(),
                                    AlreadyBookingInProcessFragment.TAG,
                                    navHostFragment.id,
                                    true
                                )
                            }
                            BookCovidDriveInAppointmentStep.CONFIRM_INPUT_FIELD -> {
                                appBar.setVisibility(false)

                                // This is the only navigation here that passes false as the fourth
                                // argument; every other branch passes true.
                                navigateWizardTo(
                                    ConfirmInputFieldReservationFragment.newInstance(),
                                    ConfirmInputFieldReservationFragment.TAG,
                                    navHostFragment.id,
                                    false
                                )
                            }
                            else -> Timber.tag(TAG).e("Null enum prescription insert method")
                        }
                    }
                }
            }

            // A successful booking-data load moves the wizard to SHOW_PDF. An error only hides the
            // progress indicator and shows no message.
            pdfbookingData.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> progress?.dismiss()
                        is Response.Success -> {
                            chooseMethod(BookCovidDriveInAppointmentStep.SHOW_PDF)
                            progress?.dismiss()
                        }
                    }
                }
            }

            // Start of the lookup chain. A patient result leads to a prescription-state request,
            // whose result is handled by prescriptionInfo, which in turn may request details
            // handled by prescriptionDetails.
            patientInfoInfo?.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> {
                            Timber.tag(TAG).e(exception)

                            // When the error is an HttpError carrying a body, relevantException
                            // becomes a Boolean built from that body's errors, status and
                            // exception fields, so the when below falls to the generic error
                            // dialog. Otherwise it is the Response's exception itself.
                            val networkError = (networkError as? NetworkError.HttpError)
                            val cupErrorResponse = networkError?.data
                            val relevantException = if (networkError != null && cupErrorResponse != null) {
                                cupErrorResponse.errors?.isNotEmpty() == true ||
                                        !cupErrorResponse.status.isNullOrBlank() ||
                                        cupErrorResponse.exception != null
                            } else {
                                exception
                            }

                            // Only an EmptyResultException gets the informational dialog, whose
                            // retry-labelled button just dismisses it. Any other value gets the
                            // error dialog, where the positive action dismisses it and the
                            // negative action closes the activity.
                            when (relevantException) {
                                is EmptyResultException -> {
                                    // Show information message
                                    showNeutralDialog(
                                        icon = R.drawable.ic_error_outline,
                                        title = R.string.drive_in_empty_patient_result_title,
                                        message = R.string.drive_in_empty_patient_result_message,
                                        buttonText = R.string.retry_button,
                                        callback = { dialogInterface, _ -> dialogInterface.dismiss() }
                                    )
                                }
                                else -> {
                                    // Show error message
                                    showErrorDialog(
                                        positiveAction = { dialogInterface, _ -> dialogInterface.dismiss() },
                                        negativeAction = { _, _ ->
                                            ActivityCompat.finishAfterTransition(this@SpecialisticAppointmentActivity)
                                        }
                                    )
                                }
                            }

                            // The progress indicator is dismissed after the dialog has been
                            // requested, whichever dialog that was.
                            progress?.dismiss()
                        }
                        is Response.Success -> {
                            // Only an empty list counts as "no patient". A null list is not equal
                            // to 0, so it takes the else branch.
                            if (data.patients?.size == 0) {
                                // Closing this dialog goes through onBackPressed, so the
                                // back-stack rules above decide whether the user steps back or
                                // leaves.
                                showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.messageTitle,
                                    message = R.string.invalidFiscalCode,
                                    buttonText = R.string.close_button,
                                    callback = { _, _ -> onBackPressed() }
                                )
                            } else {
                                // Both fields are stored before getPrescriptionState is called, so
                                // they are already set when prescriptionInfo delivers its result
                                // and uses them.
                                personId = data.patients?.get(0)?.id.toString()
                                nre = PrescriptionInputFragment.regionCode + PrescriptionInputFragment.prescriptionNumber
                                // Called on the view model, which is the receiver of the enclosing
                                // run block. It gets the same key and id just saved in nre and
                                // personId.
                                getPrescriptionState(
                                    PrescriptionInputFragment.regionCode + PrescriptionInputFragment.prescriptionNumber,
                                    data.patients?.get(0)?.id.toString()
                                )
                            }
                            progress?.dismiss()
                        }
                    }
                }
            }

            // Second link of the chain. An empty prescription-state list means the prescription is
            // free to book; anything else goes to the booking-in-progress screen.
            prescriptionInfo?.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> {
                            Timber.tag(TAG).e(exception)

                            // Same error mapping as the patient observer: an HttpError with a body
                            // yields a Boolean, which always leads to the generic error dialog.
                            val networkError = (networkError as? NetworkError.HttpError)
                            val cupErrorResponse = networkError?.data
                            val relevantException = if (networkError != null && cupErrorResponse != null) {
                                cupErrorResponse.errors?.isNotEmpty() == true ||
                                        !cupErrorResponse.status.isNullOrBlank() ||
                                        cupErrorResponse.exception != null
                            } else {
                                exception
                            }

                            when (relevantException) {
                                is EmptyResultException -> {
                                    // Show information message
                                    showNeutralDialog(
                                        icon = R.drawable.ic_error_outline,
                                        title = R.string.drive_in_empty_patient_result_title,
                                        message = R.string.drive_in_empty_patient_result_message,
                                        buttonText = R.string.retry_button,
                                        callback = { dialogInterface, _ -> dialogInterface.dismiss() }
                                    )
                                }
                                else -> {
                                    // Show error message
                                    showErrorDialog(
                                        positiveAction = { dialogInterface, _ -> dialogInterface.dismiss() },
                                        negativeAction = { _, _ ->
                                            ActivityCompat.finishAfterTransition(this@SpecialisticAppointmentActivity)
                                        }
                                    )
                                }
                            }

                            progress?.dismiss()
                        }
                        is Response.Success -> {
                            // A null content list is not equal to 0, so it also goes to
                            // ALREADY_BOOKING_IN_PROCESS.
                            if (data.content?.size == 0)
                                // The key and patient id come from the fields saved by the patient
                                // observer, not from this response.
                                getPrescriptionDetails(
                                    nre.toString(),
                                    personId.toString()
                                )
                            else
                                chooseMethod(BookCovidDriveInAppointmentStep.ALREADY_BOOKING_IN_PROCESS)

                            progress?.dismiss()
                        }
                    }
                }
            }

            // Last link of the chain. Successfully loaded details open the first availability
            // step.
            prescriptionDetails?.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> {
                            Timber.tag(TAG).e(exception)

                            // Same error mapping and dialogs as the two observers above.
                            val networkError = (networkError as? NetworkError.HttpError)
                            val cupErrorResponse = networkError?.data
                            val relevantException = if (networkError != null && cupErrorResponse != null) {
                                cupErrorResponse.errors?.isNotEmpty() == true ||
                                        !cupErrorResponse.status.isNullOrBlank() ||
                                        cupErrorResponse.exception != null
                            } else {
                                exception
                            }

                            when (relevantException) {
                                is EmptyResultException -> {
                                    // Show information message
                                    showNeutralDialog(
                                        icon = R.drawable.ic_error_outline,
                                        title = R.string.drive_in_empty_patient_result_title,
                                        message = R.string.drive_in_empty_patient_result_message,
                                        buttonText = R.string.retry_button,
                                        callback = { dialogInterface, _ -> dialogInterface.dismiss() }
                                    )
                                }
                                else -> {
                                    // Show error message
                                    showErrorDialog(
                                        positiveAction = { dialogInterface, _ -> dialogInterface.dismiss() },
                                        negativeAction = { _, _ ->
                                            ActivityCompat.finishAfterTransition(this@SpecialisticAppointmentActivity)
                                        }
                                    )
                                }
                            }

                            progress?.dismiss()
                        }
                        is Response.Success -> {
                            // The progress indicator is dismissed here before the wizard moves on,
                            // whereas several other observers dismiss it after requesting the next
                            // step.
                            progress?.dismiss()

                            // Move to second step
                            chooseMethod(BookCovidDriveInAppointmentStep.APPOINTMENT_ABSOLUTE_AVAILABILITY_FRAGMENT)
                        }
                    }
                }
            }

            // A confirmed input field leads to the booking-in-progress screen. On error, only the
            // progress indicator is dismissed.
            confirmInputField.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> {
                            progress?.dismiss()
                            val networkError = (networkError as? CupErrorResponse)
                            val firstError = networkError?.errors?.get(0)
                        }
                        is Response.Success -> {
                            progress?.dismiss()

                            chooseMethod(BookCovidDriveInAppointmentStep.ALREADY_BOOKING_IN_PROCESS)
                        }
                    }
                }
            }

            // A confirmed booking moves the wizard to the input-field confirmation step. Errors
            // only hide the progress indicator.
            bookingConfirmation.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> progress?.dismiss()
                        is Response.Success -> {
                            progress?.dismiss()

                            // Move to next step
                            chooseMethod(BookCovidDriveInAppointmentStep.CONFIRM_INPUT_FIELD)
                        }
                    }
                }
            }

            // Locking a slot either moves on to the reservation confirmation or, on any error,
            // shows the invalid-combination dialog and keeps the user on the current step.
            lockVaccineSlot.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> {
                            progress?.dismiss()
                            showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.messageTitle,
                                message = R.string.invalidCombination,
                                buttonText = R.string.close_button,
                                callback = { dialogInterface, _ -> dialogInterface.dismiss() }
                            )
                        }
                        is Response.Success -> {
                            chooseMethod(BookCovidDriveInAppointmentStep.NAVIGATE_CONFIRM_RESERVATION)
                            progress?.dismiss()
                        }
                    }
                }
            }

            // After a deletion succeeds, the dialog's OK button closes the whole activity.
            deleteBooking.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> progress?.dismiss()
                        is Response.Success -> {
                            progress?.dismiss()
                            showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.messageTitleDeleteAppointment,
                                message = R.string.deleteAppointment,
                                buttonText = R.string.ok_button,
                                callback = { _, _ ->
                                    ActivityCompat.finishAfterTransition(this@SpecialisticAppointmentActivity)
                                }
                            )
                        }
                    }
                }
            }

            // This block subscribes to bookingConfirmation with the same handling as the earlier
            // bookingConfirmation observer: a success hides the progress indicator and requests
            // CONFIRM_INPUT_FIELD.
            bookingConfirmation.observe(this@SpecialisticAppointmentActivity) { response ->
                response?.run {
                    when (this) {
                        is Response.Loading -> progress?.show()
                        is Response.Error -> progress?.dismiss()
                        is Response.Success -> {
                            progress?.dismiss()

                            // Move to next step
                            chooseMethod(BookCovidDriveInAppointmentStep.CONFIRM_INPUT_FIELD)
                        }
                    }
                }
            }
        }
    }

    private fun updateTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * launchWhenStarted suspends the collection while the activity is below STARTED. If the view
     * model is null, the safe call yields null and the elvis ends the coroutine.
     */
    override fun addCloseRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            specialisticAppointmentViewModel?.closeRequiredFlow?.collect { closeRequired ->
                if (closeRequired) {
                    ActivityCompat.finishAfterTransition(this@SpecialisticAppointmentActivity)
                }
            } ?: return@launchWhenStarted
        }
    }

    /**
     * Any true value from forcedLogoutFlow clears the saved auth state and the biometric keys
     * through wipeData.
     */
    override fun addForcedLogoutObserver() {
        lifecycleScope.launchWhenStarted {
            specialisticAppointmentViewModel?.forcedLogoutFlow?.collect { forcedLogout ->
                if (forcedLogout) {
                    wipeData()
                }
            } ?: return@launchWhenStarted
        }
    }

    /**
     * Any true value from authenticationRequiredFlow starts the user confirmation below.
     */
    override fun addAuthenticationRequiredObserver() {
        lifecycleScope.launchWhenStarted {
            specialisticAppointmentViewModel?.authenticationRequiredFlow?.collect { authenticationRequired ->
                if (authenticationRequired) {
                    startUserConfirmation()
                }
            } ?: return@launchWhenStarted
        }
    }

    /**
     * Runs only while the activity is resumed, since it may show dialogs or start activities. With
     * a token and a valid session, it reloads the token. With a token but an expired session, it
     * logs out and shows the expired dialog. Without a token, or without a view model, it leaves
     * the screen.
     */
    override fun startUserConfirmation() {
        lifecycleScope.launchWhenResumed {
            val viewModel = specialisticAppointmentViewModel
            if (viewModel != null && viewModel.hasUserToken()) {
                if (viewModel.isSessionValid()) {
                    // reloadUserToken comes from the base class and is given an empty callback, so
                    // nothing here runs after the reload.
                    reloadUserToken { }
                } else {
                    viewModel.signalForcedLogout(true)
                    // Clears the authentication-required state before the dialog appears, so the
                    // observer above does not call this method again for the same expiry.
                    viewModel.updateAuthenticationRequired(false)
                    // Dismissing the expired-session dialog closes this activity.
                    showSessionExpiredDialog { _, _ ->
                        ActivityCompat.finishAfterTransition(this@SpecialisticAppointmentActivity)
                    }
                }
            } else {
                // The inherited flags stop SessionExpiredActivity from being opened again when a
                // close or forced logout is already under way.
                if (!closeRequiredFlag.get() && !forcedLogoutFlag.get()) {
                    // Started as a separate coroutine, so starting the expired-session screen
                    // below does not wait for it.
                    lifecycleScope.launch { specialisticAppointmentViewModel?.signalForcedLogout(true) }

                    // Show session expired activity:
                    startActivity(SessionExpiredActivity.newIntent(this@SpecialisticAppointmentActivity))
                }

                // Runs on every no-token path, whether or not the expired-session screen was
                // started.
                ActivityCompat.finishAfterTransition(this@SpecialisticAppointmentActivity)
            }
        }
    }

    /**
     * Both steps sit inside the safe-call run block, so neither the saved auth state nor the
     * biometric keys are cleared when the view model is null.
     */
    override fun wipeData() {
        specialisticAppointmentViewModel?.run {
            // Clear saved state
            clearSavedAuthState()

            // Clear keys
            BiometricHelper.clearKeys()
        }
    }

    /**
     * Lists the checked exceptions the cipher and session handling may throw, so Java callers of
     * this suspend override see them declared.
     */
    @Throws(
        SessionDecodeException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Prefers the cipher unlocked by the biometric prompt; only that path also clears the
     * authentication-required state. Otherwise a decryption cipher is obtained from
     * BiometricHelper. The elvis fallback also runs when the first block evaluates to null, which
     * happens if the view model is null, because the last safe call then returns null.
     */
    override suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult) {
        authenticationResult.cryptoObject?.cipher?.run {
            specialisticAppointmentViewModel?.reloadSavedAuthState(this)

            // Reset:
            specialisticAppointmentViewModel?.updateAuthenticationRequired(false)
        } ?: BiometricHelper.getDecryptionCipher(this)?.run {
            specialisticAppointmentViewModel?.reloadSavedAuthState(this)
        }
    }
}
