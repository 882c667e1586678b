/*
 * Collects a phone number and an email, each typed twice, and enables the confirm button only when
 * both values pass their checks and each second entry matches the first. Every keystroke cancels
 * the pending check for that field, disables the button, and schedules the check again after a
 * short delay, so validation runs only once typing pauses. Four Runnables each write one validity
 * flag and then recompute the button state from all four flags. The shared view model supplies a
 * process id through its booking-confirmation stream, and submit sends that id with the typed
 * phone and email. onStop drops queued checks and onDestroyView clears the binding, so any late
 * callback finds a null binding and does nothing.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.ConfirmInputFieldDTO
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.databinding.FragmentConfirmInputFieldReservationBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.BookCovidDriveInAppointmentStep
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.validateAsEmail
import it.dorveto.rlgeoapp.extensions.validateAsPhoneNumberInput
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.SpecialisticAppointmentViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment

import javax.crypto.Cipher

import kotlinx.coroutines.launch

import net.openid.appauth.AuthState

import org.koin.androidx.viewmodel.ext.android.getSharedViewModel

class ConfirmInputFieldReservationFragment : BaseProtectedFragment(R.layout.fragment_confirm_input_field_reservation) {

    companion object {
        /**
         * Debounce delay in milliseconds. If a second key arrives within 50 ms of the first,
         * beforeTextChanged removes the queued check, so only one check runs, 50 ms after the last
         * keystroke.
         */
        private const val FIELDS_VALIDATION_DELAY = 50L
        val TAG: String = ConfirmInputFieldReservationFragment::class.java.toString()

        @JvmStatic
        fun newInstance() = ConfirmInputFieldReservationFragment()
    }

    /**
     * Bound in onViewCreated and set to null in onDestroyView; every access goes through ?. so
     * code that runs without a view does nothing.
     */
    private var binding: FragmentConfirmInputFieldReservationBinding? = null

    private var viewModel: SpecialisticAppointmentViewModel? = null
    /**
     * Filled from a successful bookingConfirmation result; submit sends it as the process id of
     * the request.
     */
    private var processId: String? = null

    /**
     * Each of the four flags is written only by its own Runnable below, and updateButtonStatus
     * reads all of them together.
     */
    private var emailValid = false
    private var phoneValid = false
    private var confirmPhoneValid = false
    private var confirmEmailValid = false

    private val validatePhoneNumber = Runnable {
        // The == true comparison turns a null chain (no binding or no text) into false, so the
        // phone counts as invalid.
        phoneValid = binding?.edtNumber?.text?.toString()?.let {
            it.validateAsPhoneNumberInput()
        } == true

        updateButtonStatus()
        updatePhoneErrorViews(!phoneValid)
    }

    private val validateConfirmPhoneNumber = Runnable {
        // This is an exact string comparison with no trimming, so "333" and "333 " do not match.
        // It is run again whenever the main number changes.
        confirmPhoneValid =
            binding?.edtNumberConfirm?.text?.toString() == binding?.edtNumber?.text?.toString()

        updateButtonStatus()
        updateConfirmPhoneErrorViews(!confirmPhoneValid)
    }

    private val validateEmail = Runnable {
        emailValid = binding?.edtEmail?.text?.toString()?.let {
            it.validateAsEmail()
        } == true

        updateButtonStatus()
        updateEmailErrorViews(!emailValid)
    }

    private val validateConfirmEmail = Runnable {
        confirmEmailValid =
            binding?.edtEmailConfirm?.text?.toString() == binding?.edtEmail?.text?.toString()

        updateButtonStatus()
        updateConfirmEmailErrorViews(!confirmEmailValid)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentConfirmInputFieldReservationBinding.bind(view)

        // Uses the view model shared with the host, so this step reads the same booking state as
        // the other steps.
        viewModel = getSharedViewModel()
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, so the
        // handlers never touch a released binding.
        viewModel?.bookingConfirmation?.observe(viewLifecycleOwner) { r ->
            r?.let {
                when (r) {
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Success -> {
                        progress?.dismiss()

                        // Keeps the id of the booking process, which submit needs before it can
                        // send the contact data.
                        processId = r.data.id.toString()
                    }
                    is Response.Error -> {
                        progress?.dismiss()

                        activity?.let {
                            (r.networkError as? CupErrorResponse)
                                ?.errors
                                ?.get(0)
                        }
                    }
                }
            }
        }

        binding?.apply {
            // Submit is reachable only while updateButtonStatus has left the button enabled, which
            // means all four flags are true.
            btnConfirm.setSafeOnClickListener {
                submit()
            }
            btnCancel.apply {
                isEnabled = true
                isClickable = true
                setSafeOnClickListener {
                    // Cancelling does not clear the fields. It asks the view model to move the
                    // flow to the ALREADY_BOOKING_IN_PROCESS step.
                    viewModel?.chooseMethod(BookCovidDriveInAppointmentStep.ALREADY_BOOKING_IN_PROCESS)
                }
            }

            edtNumber.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int, count: Int, after: Int
                    ) {
                        // removeCallbacks followed by postDelayed in afterTextChanged forms the
                        // debounce. The button is disabled at once so it cannot be pressed while a
                        // check is still pending.
                        removeCallbacks(validatePhoneNumber)
                        btnConfirm.apply {
                            isClickable = false
                            isEnabled = false
                        }

                        // Hides the old error while the user edits, so it does not stay visible
                        // over text that has not been checked yet.
                        updatePhoneErrorViews(false)
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int, before: Int, count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        postDelayed(validatePhoneNumber, FIELDS_VALIDATION_DELAY)

                        // The match is checked again only when the confirm field holds text. An
                        // untouched confirm field gets no mismatch error, but an earlier match is
                        // re-tested once the main number changes.
                        if (!edtNumberConfirm.text.isNullOrBlank()) {
                            postDelayed(validateConfirmPhoneNumber, FIELDS_VALIDATION_DELAY)
                        }
                    }
                })
                // Getting focus clears the error; the next text change brings it back if the value
                // is still invalid.
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        updatePhoneErrorViews(false)
                    }
                }
            }
            edtNumberConfirm.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int,
                                                   count: Int, after: Int) {
                        // Only the confirm-number check is cancelled here, so a pending check of
                        // the main number still runs.
                        removeCallbacks(validateConfirmPhoneNumber)
                        btnConfirm.apply {
                            isClickable = false
                            isEnabled = false
                        }

                        updatePhoneErrorViews(false)
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int,
                                               before: Int, count: Int) { }
                    override fun afterTextChanged(s: Editable?) {
                        handler.postDelayed(validateConfirmPhoneNumber, FIELDS_VALIDATION_DELAY)
                    }
                })

                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        updateConfirmPhoneErrorViews(false)
                    }
                }
            }

            edtEmail.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int,
                                                   count: Int, after: Int) {
                        removeCallbacks(validateEmail)
                        btnConfirm.apply {
                            isClickable = false
                            isEnabled = false
                        }

                        updatePhoneErrorViews(false)
                    }
                    override fun onTextChanged(s: CharSequence?, start: Int,
                                               before: Int, count: Int) { }
                    override fun afterTextChanged(s: Editable?) {
                        postDelayed(validateEmail, FIELDS_VALIDATION_DELAY)

                        // Same rule as for the phone: the email match is checked again only once
                        // the confirm field is non-blank.
                        if (!edtEmailConfirm.text.isNullOrBlank()) {
                            postDelayed(validateConfirmEmail, FIELDS_VALIDATION_DELAY)
                        }
                    }
                })
                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        updateEmailErrorViews(false)
                    }
                }
            }
            edtEmailConfirm.apply {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int, count: Int, after: Int
                    ) {
                        removeCallbacks(validateConfirmEmail)
                        btnConfirm.apply {
                            isClickable = false
                            isEnabled = false
                        }

                        updatePhoneErrorViews(false)
                    }
                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) { }
                    override fun afterTextChanged(s: Editable?) {
                        // Each edit of the confirm email reschedules only the match check, which
                        // compares it with the current main email.
                        postDelayed(validateConfirmEmail, FIELDS_VALIDATION_DELAY)
                    }
                })

                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        updateConfirmEmailErrorViews(false)
                    }
                }
            }
        }
    }

    fun isValidEmail(target: CharSequence?): Boolean {
        return if (TextUtils.isEmpty(target)) {
            false
        } else {
            android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches()
        }
    }

    override fun onStop() {
        super.onStop()

        progress?.dismiss()

        // Removes any queued checks so that none run after the fragment stops. Editing after a
        // restart posts them again.
        handler.apply {
            removeCallbacks(validatePhoneNumber)
            removeCallbacks(validateConfirmPhoneNumber)
            removeCallbacks(validateEmail)
            removeCallbacks(validateConfirmEmail)
        }
    }

    override fun onDestroyView() {
        // The binding is cleared before calling super, so code reached during teardown already
        // finds no view.
        binding = null

        super.onDestroyView()
    }

    private fun updateButtonStatus() {
        binding?.btnConfirm?.let { btn ->
            val enable = (phoneValid && confirmPhoneValid && emailValid && confirmEmailValid)

            btn.apply {
                isClickable = enable
                isEnabled = enable
            }
        }
    }

    /**
     * Passing true shows the phone error message on tvNumberError, and passing false clears it
     * through the clearError extension.
     */
    fun updatePhoneErrorViews(error: Boolean) {
        if(error){
            binding?.tvNumberError?.error = getString(R.string.covid_vaccine_phone_number_error)
        } else {
            binding?.tvNumberError?.clearError()
        }
    }

    private fun updateConfirmPhoneErrorViews(error: Boolean) {
        if(error){
            binding?.tvNumberConfirmError?.error = getString(R.string.covid_vaccine_phone_number_confirm_error)
        } else {
            binding?.tvNumberConfirmError?.clearError()
        }
    }

    private fun updateEmailErrorViews(error: Boolean) {
        if(error){
        binding?.tvEmailError?.error = getString(R.string.covid_vaccine_email_error)
        } else {
            binding?.tvEmailError?.clearError()
        }
    }

    private fun updateConfirmEmailErrorViews(error: Boolean) {
        if(error){
            binding?.tvEmailConfirmError?.error = getString(R.string.covid_vaccine_email_confirm_error)
        } else {
            binding?.tvEmailConfirmError?.clearError()
        }
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // Runs in the view's lifecycle scope, so the work is cancelled if the view is destroyed.
        // It first signals the forced logout and only then requests the logout.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel?.let {
                it.signalForcedLogout(true)
                it.requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(
        authState: AuthState,
        cipher: Cipher
    ) {
        viewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Does nothing if the binding is gone or either field has null text. Otherwise it sends the
     * phone and email, as they are, to the view model together with the stored process id.
     */
    private fun submit() {
        binding?.let {
            val email = it.edtEmail.text?.toString() ?: return
            val phone = it.edtNumber.text?.toString() ?: return
            viewModel?.getAddConfirmInput(processId.toString(),
                ConfirmInputFieldDTO(
                    phone,
                    email)
            )
        }
    }
}
