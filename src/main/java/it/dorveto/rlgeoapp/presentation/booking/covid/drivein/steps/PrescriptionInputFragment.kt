/*
 * Base fragment for drive-in prescription input steps that keeps a region code, a prescription
 * number and a fiscal number, carries them through instance-state saves, and sends them to a view
 * model shared with the host activity. The view model is fetched in onViewCreated, so submit,
 * saveAuthState and identityErrorCallback do nothing before that. The fragment observes the view
 * model's prescription info to show progress and error dialogs, and its retry action calls submit
 * again. Identity errors trigger a forced logout through the same view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein.steps

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.drivein.BookingDriveInViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment

import javax.crypto.Cipher

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

import timber.log.Timber

/**
 * Contains fields and logic initialization for
 * a prescription input fragment.
 */
abstract class PrescriptionInputFragment : BaseProtectedFragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    /**
     * Shared ViewModel, scoped to the hosting activity.
     */
    protected var bookingDriveInViewModel: BookingDriveInViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this runs the view model is null, and every call through it is skipped.
        bookingDriveInViewModel = getSharedViewModel()
        // On a first creation savedInstanceState is null, so these three assignments set the
        // fields to null and overwrite any value set before this call.
        regionCode = savedInstanceState?.getString(REGION_CODE_BUNDLE_KEY)
        prescriptionNumber = savedInstanceState?.getString(PRESCRIPTION_NUMBER_BUNDLE_KEY)
        fiscalNumber = savedInstanceState?.getString(FISCAL_NUMBER_CODE_BUNDLE_KEY)

        // The observer is bound to the view lifecycle, so it is removed when the view is
        // destroyed. Loading shows the progress indicator and Success only dismisses it.
        bookingDriveInViewModel?.tamponPrescriptionInfo?.observe(viewLifecycleOwner) { response ->
            when (response) {
                is Response.Loading -> progress?.show()
                is Response.Error -> {
                    Timber.tag(TAG).e(response.exception)
                    val error = response.networkError

                    // Only an HttpError carries a data body, and every other network error gives
                    // null here.
                    val errorItem = (error as? NetworkError.HttpError)?.data
                    // With a CUP error body the outcome is a flag, otherwise the exception itself.
                    val errorResult = if (errorItem != null) {
                        // The body counts as an error when it has a non-empty error list, a
                        // non-blank status or an exception.
                        !errorItem.errors.isNullOrEmpty() || !errorItem.status.isNullOrBlank() || errorItem.exception != null
                    } else {
                        response.exception
                    }
                    // Only a result that is the exception itself reaches the empty-result dialog,
                    // which means the network error was not an HTTP error with a body.
                    if (errorResult is EmptyResultException) {
                        // Acknowledging this dialog does nothing, so the user stays on the step to
                        // change the input.
                        activity?.let { activity ->
                            activity.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.drive_in_empty_patient_result_title,
                                message = R.string.drive_in_empty_patient_result_message,
                                callback = { _, _ -> /* On acknowledged. */ },
                                buttonText = R.string.retry_button
                            )
                        }
                    } else {
                        // The positive action retries with the fields as they are now, and the
                        // negative action finishes the host activity.
                        activity?.let { activity ->
                            activity.showErrorDialog(
                                positiveAction = { _, _ -> submit() },
                                negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(activity) }
                            )
                        }
                    }
                    // The progress indicator is dismissed after either dialog is requested.
                    progress?.dismiss()
                }
                is Response.Success -> progress?.dismiss()
                // A null value gets the same retry-or-exit dialog as a generic error.
                null -> {
                    Timber.tag(TAG).e("Received null response")
                    activity?.let { activity ->
                        activity.showErrorDialog(
                            positiveAction = { _, _ -> submit() },
                            negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(activity) }
                        )
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only non-null values are written, and a missing key is read back as null in
        // onViewCreated.
        regionCode?.let { outState.putString(REGION_CODE_BUNDLE_KEY, it) }
        prescriptionNumber?.let { outState.putString(PRESCRIPTION_NUMBER_BUNDLE_KEY, it) }
        fiscalNumber?.let { outState.putString(FISCAL_NUMBER_CODE_BUNDLE_KEY, it) }
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // The coroutine runs in the view lifecycle scope, so it is cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingDriveInViewModel?.let { model -> // Forced logout.
                model.signalForcedLogout(true)
                model.requestLogout()
            }
        }
    }

    /**
     * Saving goes to the view model, and the call returns Unit without storing anything when the
     * view model is not set yet.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) =
        bookingDriveInViewModel?.saveAuthState(authState, cipher) ?: Unit

    /**
     * Holds this fragment's region code.
     */
    protected var regionCode: String? = null

    /**
     * Holds this fragment's prescription number.
     */
    protected var prescriptionNumber: String? = null

    /**
     * Stores the user's inserted fiscal number.
     */
    protected var fiscalNumber: String? = null

    /**
     * Quantity set by the correspondent fragment. Represents how much barcodes have been scanned.
     */
    protected var totalScanned: Int = 0

    /**
     * Encapsulates logic to leave this fragment's input fields in a clean state.
     */
    protected open fun reset() {
        // Clears the in-memory fields only, and a Bundle that was already saved keeps its values.
        // Subclasses that override this should call it.
        regionCode = null
        prescriptionNumber = null
        fiscalNumber = null
        totalScanned = 0
    }

    /**
     * Calls [BookingDriveInViewModel.submitPrescription] when all input fields are set.
     */
    protected open fun submit() {
        // The local copies let the null check smart-cast values that could not be smart-cast as
        // mutable properties.
        val fiscalNumber = fiscalNumber
        val regionCode = regionCode
        val prescriptionNumber = prescriptionNumber
        if ((fiscalNumber != null) && (regionCode != null) && (prescriptionNumber != null)) {
            // The prescription code is the region code followed by the prescription number, so
            // "12" and "345" give "12345". If any field is null, no request is sent.
            bookingDriveInViewModel?.submitPrescription(fiscalNumber, regionCode + prescriptionNumber)
        }
    }

    companion object {
        /**
         * Class.toString adds a "class " prefix, so the tag is "class " followed by the full class
         * name.
         */
        private val TAG = PrescriptionInputFragment::class.java.toString()

        /**
         * This fragment's [regionCode] bundle key to be used when saving this instance state.
         */
        private const val REGION_CODE_BUNDLE_KEY = "region_code"

        /**
         * This fragment's [prescriptionNumber] bundle key to be used when saving this instance state.
         */
        private const val PRESCRIPTION_NUMBER_BUNDLE_KEY = "prescription_number"

        /**
         * This fragment's [fiscalNumber] bundle key to be used when saving this instance state.
         */
        private const val FISCAL_NUMBER_CODE_BUNDLE_KEY = "fiscal_number"
    }
}
