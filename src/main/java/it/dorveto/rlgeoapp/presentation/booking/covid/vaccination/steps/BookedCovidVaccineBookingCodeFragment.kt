/*
 * Collects a booking code for an existing covid vaccine booking and asks the shared view model for
 * the booked data of the current patient. Binding the view in onViewCreated triggers initViews
 * through the binding setter. initViews observes the view model's patient, patientInfo and
 * bookedData streams and wires up the input listeners. Each edit disables the continue button and
 * schedules a delayed validation on the inherited handler, which re-enables the button only for
 * non-blank text. submit needs both a code and a patient id taken from whichever patient stream
 * last succeeded.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineBookedCodeBinding
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class BookedCovidVaccineBookingCodeFragment :
    BaseProtectedFragment(R.layout.fragment_covid_vaccine_booked_code) {

    /**
     * The setter runs initViews on every non-null assignment, so observers and listeners are
     * registered once per view; assigning null skips it.
     */
    private var binding: FragmentCovidVaccineBookedCodeBinding? = null
        set(value) {
            field = value
            if (value != null) {
                initViews()
            }
        }

    /**
     * Shared with the host activity.
     */
    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    private var patient: Patient? = null

    /**
     * Written only by validateCode and read by updateButtonStatus, so the button reflects the last
     * completed validation.
     */
    private var codeValid = false

    /**
     * Runs after the typing delay. For example, text of two spaces is blank, so codeValid is
     * false, the button stays disabled and the field error appears.
     */
    private val validateCode = Runnable {
        codeValid = !binding?.codeInput?.text?.toString().isNullOrBlank()
        updateButtonStatus()
        updateErrorViews(showFieldError = !codeValid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bookingCovidVaccineViewModel = getSharedViewModel<BookingCovidVaccineViewModel>()
        updateTitle(getString(R.string.covid_vaccine_booked_data_step_title))
        // Must follow the view model assignment: the setter calls initViews, which quietly skips
        // every observer when the view model is still null.
        binding = FragmentCovidVaccineBookedCodeBinding.bind(view)
    }

    override fun onPause() {
        super.onPause()
        // Drops any pending validation so it cannot touch the views while the fragment is paused.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // Cleared before super so later handler or observer callbacks find no binding and do
        // nothing.
        binding = null
        super.onDestroyView()
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Uses the view lifecycle scope, so the logout calls are cancelled if the view is
        // destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.run {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    private fun initViews() {
        bookingCovidVaccineViewModel?.let { viewModel ->
            viewModel.patient.observe(viewLifecycleOwner) { patientResponse ->
                if (patientResponse is Response.Success) {
                    // A result from patient hides the alert label, while one from patientInfo
                    // shows it; whichever arrives last sets the patient used by submit.
                    binding?.bookedAlertLabel?.isVisible = false
                    patient = patientResponse.data
                }
            }

            viewModel.patientInfo.observe(viewLifecycleOwner) { patientResponse ->
                if (patientResponse is Response.Success) {
                    binding?.bookedAlertLabel?.isVisible = true
                    patient = patientResponse.data
                }
            }

            viewModel.bookedData.observe(viewLifecycleOwner) { response ->
                if (response != null) {
                    // Loading shows the progress indicator, and both Success and Error dismiss it.
                    when (response) {
                        is Response.Loading -> progress?.show()
                        is Response.Success -> progress?.dismiss()
                        is Response.Error -> {
                            // An empty result gets an informational dialog whose button does
                            // nothing. Any other error offers a retry, which calls submit again,
                            // or going back.
                            if (response.exception is EmptyResultException) {
                                activity?.showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.covid_vaccine_empty_booking_result_title,
                                    message = R.string.covid_vaccine_empty_booking_result_message,
                                    buttonText = R.string.retry_button
                                ) { _, _ -> }
                            } else {
                                activity?.showErrorDialog(
                                    positiveAction = { _, _ -> submit() },
                                    negativeAction = { _, _ -> navigateBack() }
                                )
                            }
                            progress?.dismiss()
                        }
                    }
                }
            }
        }

        binding?.run {
            codeInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    // Cancels the validation queued by the previous keystroke, so only the last
                    // edit is checked once typing pauses.
                    handler.removeCallbacks(validateCode)
                    continueButton.run {
                        isClickable = false
                        isEnabled = false
                    }
                    updateErrorViews()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Validation runs FIELDS_VALIDATION_DELAY ms after the latest change.
                    handler.postDelayed(validateCode, FIELDS_VALIDATION_DELAY)
                }
            })

            codeInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    // Hides a stale error when the user returns to the field; losing focus leaves
                    // it as it is.
                    updateErrorViews()
                }
            }

            resetButton.setSafeOnClickListener {
                reset()
            }

            continueButton.setSafeOnClickListener {
                submit()
            }
        }
    }

    private fun reset() {
        binding?.run {
            codeContainer.clearError()
            // Clearing the text fires the TextWatcher, which disables the button and queues a new
            // validation that flags the empty field.
            codeInput.text = null
        }
    }

    private fun submit() {
        // Returns without a request if the view is gone or no patient has loaded yet.
        val code = binding?.codeInput?.text?.toString() ?: return
        val patientId = patient?.id ?: return
        bookingCovidVaccineViewModel?.getBookedData(patientId, code)
    }

    private fun updateButtonStatus() {
        binding?.continueButton?.let { button ->
            button.run {
                isClickable = codeValid
                isEnabled = codeValid
            }
        }
    }

    /**
     * Called with no argument it clears the error, as the TextWatcher and focus listener do.
     */
    private fun updateErrorViews(showFieldError: Boolean = false) {
        if (showFieldError) {
            binding?.codeContainer?.setError(getString(R.string.covid_vaccine_code_error))
        } else {
            binding?.codeContainer?.clearError()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = BookedCovidVaccineBookingCodeFragment()

        /**
         * Class.toString adds a "class " prefix to the fully qualified name.
         */
        val TAG: String = BookedCovidVaccineBookingCodeFragment::class.java.toString()

        /**
         * Milliseconds, as postDelayed expects.
         */
        private const val FIELDS_VALIDATION_DELAY = 500L
    }
}
