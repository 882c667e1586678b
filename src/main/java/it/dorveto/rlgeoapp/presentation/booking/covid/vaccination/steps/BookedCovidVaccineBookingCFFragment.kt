/*
 * Collects a fiscal number and a health card number, checks each one after the user stops typing,
 * and turns on the continue button only when both are valid, so that submit can look up the booked
 * patient through the shared view model. Each text watcher cancels and re-posts a validation
 * Runnable on handler. The Runnable stores the normalized value or null and then calls
 * updateStatus. After sign-in the fields are filled from the access token and from a fresh-token
 * health card request, and after sign-out they are cleared, but only while the user has not edited
 * them. The healthCardList and patient observers drive the progress indicator, logout and the
 * error dialogs.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineBookedCfBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.HEALTH_CARD_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.HEALTH_CARD_PREFIX_SIZE
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.navigateBack
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import timber.log.Timber

class BookedCovidVaccineBookingCFFragment : BaseProtectedFragment(R.layout.fragment_covid_vaccine_booked_cf) {
    companion object {
        val TAG: String = BookedCovidVaccineBookingCFFragment::class.java.toString()
        /**
         * Debounce delay in milliseconds between the last text change and validation of that
         * field.
         */
        private const val FIELDS_VALIDATION_DELAY = 500L
        /**
         * Bundle keys for the two validated values, written in onSaveInstanceState and read back
         * in onViewCreated.
         */
        private const val FISCAL_NUMBER_BUNDLE_EXTRA = "fiscal_number"
        private const val HEALTH_CARD_NUMBER_BUNDLE_EXTRA = "health_card"

        @JvmStatic
        fun newInstance(): BookedCovidVaccineBookingCFFragment {
            return BookedCovidVaccineBookingCFFragment()
        }
    }

    /**
     * Resolved through getSharedViewModel, so the instance is scoped to the host activity and
     * shared with the other booking steps.
     */
    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    /**
     * Assigned only after every listener is attached and cleared in onDestroyView, so the
     * runnables, observers and callbacks use safe calls and do nothing once the view is gone.
     */
    private var binding: FragmentCovidVaccineBookedCfBinding? = null

    /**
     * Non-null only while the field holds a value of exactly FISCAL_NUMBER_SIZE characters with
     * whitespace removed; updateStatus and submit need both this and healthCardNumber to be
     * non-null.
     */
    private var fiscalNumber: String? = null
    /**
     * Kept with the health_card_prefix string in front, while the input field shows only the part
     * after the prefix.
     */
    private var healthCardNumber: String? = null
    private var totalScanned = 0

    /**
     * Last authorization state seen by the userFlow collector; it starts false, so a first
     * emission of an unauthorized user changes nothing.
     */
    private var wasAuthorized: Boolean = false

    /**
     * Becomes true on any text change not marked as programmatic; once set, sign-in and sign-out
     * no longer overwrite this field.
     */
    private var fiscalNumberUserEdited: Boolean = false
    /**
     * Set just before a programmatic setText and consumed by the next afterTextChanged, so that
     * text change is not counted as a user edit.
     */
    private var fiscalNumberAuthenticationTriggered: Boolean = false

    private var healthCardNumberUserEdited: Boolean = false
    private var healthCardNumberAuthenticationTriggered: Boolean = false

    /**
     * Removes all whitespace before checking the length, so a value typed in groups separated by
     * spaces is still accepted if the characters alone have the right count.
     */
    private val validateFiscalNumber = Runnable {
        (binding?.fiscalNumberInput?.text ?: "")
            .replace(Regex("\\s+"), "")
            .let { fiscalNumberCS ->
                if (fiscalNumberCS.length == Int.FISCAL_NUMBER_SIZE) {
                    binding?.fiscalNumberContainer?.clearError()
                    fiscalNumber = fiscalNumberCS
                    // Adds FISCAL_NUMBER_SIZE to totalScanned each time this branch runs.
                    totalScanned += Int.FISCAL_NUMBER_SIZE
                } else {
                    // An empty field clears the error instead of showing one, so a field that was
                    // just cleared is not flagged.
                    if (fiscalNumberCS.isNotEmpty()) {
                        binding?.fiscalNumberContainer?.error =
                            getString(R.string.fiscal_number_error)
                    } else {
                        binding?.fiscalNumberContainer?.clearError()
                    }
                    fiscalNumber = null

                    // Recomputes totalScanned from the stored health card value alone, or 0 when
                    // there is none.
                    totalScanned = healthCardNumber
                        ?.length
                        ?: 0
                }

                updateStatus()
            }
    }

    /**
     * The user types only the part after the prefix shown in the container, so the stripped text
     * must be HEALTH_CARD_NUMBER_SIZE minus HEALTH_CARD_PREFIX_SIZE characters long. The prefix is
     * then added back to form the stored number, and the same empty-field and error rules as the
     * fiscal number apply.
     */
    private val validateHealthCardNumber = Runnable {
        (binding?.healthCardNumberInput?.text ?: "")
            .replace(Regex("\\s+"), "")
            .let { healthCardNumberCS ->
                if (healthCardNumberCS.length == Int.HEALTH_CARD_NUMBER_SIZE -
                    Int.HEALTH_CARD_PREFIX_SIZE
                ) {
                    binding?.healthCardNumberContainer?.clearError()
                    healthCardNumber = getString(R.string.health_card_prefix) +
                        healthCardNumberCS
                    totalScanned += Int.HEALTH_CARD_NUMBER_SIZE
                } else {
                    if (healthCardNumberCS.isNotEmpty()) {
                        binding?.healthCardNumberContainer?.error =
                            getString(R.string.health_card_number_error)
                    } else {
                        binding?.healthCardNumberContainer?.clearError()
                    }
                    healthCardNumber = null
                    totalScanned =
                        fiscalNumber?.length ?: 0
                }

                updateStatus()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the observers below are attached, because they are registered only when
        // this is non-null.
        bookingCovidVaccineViewModel = getSharedViewModel<BookingCovidVaccineViewModel>()

        updateTitle(getString(R.string.covid_vaccine_booked_data_step_title))

        FragmentCovidVaccineBookedCfBinding.bind(view).also { binding ->
            binding.fiscalNumberInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // The button is turned off on every keystroke, so a value that was valid
                        // before the edit cannot be submitted until the debounced validation runs
                        // again.
                        binding.continueButton.also {
                            it.isClickable = false
                            it.isEnabled = false
                        }

                        // Removing the pending Runnable restarts the debounce, so only the last
                        // change within FIELDS_VALIDATION_DELAY leads to a validation.
                        handler.removeCallbacks(validateFiscalNumber)
                        binding.fiscalNumberContainer.clearError()
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // A programmatic setText uses up the flag here and leaves
                        // fiscalNumberUserEdited unchanged.
                        if (fiscalNumberAuthenticationTriggered) {
                            fiscalNumberAuthenticationTriggered = false
                        } else {
                            fiscalNumberUserEdited = true
                        }

                        handler.postDelayed(validateFiscalNumber, FIELDS_VALIDATION_DELAY)
                    }
                }
            )

            binding.fiscalNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.fiscalNumberContainer.clearError()
                }
            }

            // Stretches the container's prefix view to the full height and centers its text, so
            // the prefix lines up with the typed text.
            binding.healthCardNumberContainer.prefixTextView.let {
                val lp = it.layoutParams
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.layoutParams = lp
                it.gravity = Gravity.CENTER
            }

            binding.healthCardNumberInput.addTextChangedListener(
                object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        binding.continueButton.also {
                            it.isClickable = false
                            it.isEnabled = false
                        }
                        handler.removeCallbacks(validateHealthCardNumber)
                        binding.healthCardNumberContainer.clearError()
                    }

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        if (healthCardNumberAuthenticationTriggered) {
                            healthCardNumberAuthenticationTriggered = false
                        } else {
                            healthCardNumberUserEdited = true
                        }

                        handler.postDelayed(validateHealthCardNumber, FIELDS_VALIDATION_DELAY)
                    }
                }
            )

            binding.healthCardNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus) {
                    binding.healthCardNumberContainer.clearError()
                }
            }

            binding.resetButton.setSafeOnClickListener {
                reset()
            }

            binding.continueButton.setSafeOnClickListener {
                submit()
            }

            // Stored at the end so it is published only once its listeners are in place.
            this@BookedCovidVaccineBookingCFFragment.binding = binding
        }

        bookingCovidVaccineViewModel?.also { bookingCovidVaccineViewModel ->
            bookingCovidVaccineViewModel.healthCardList.observe(viewLifecycleOwner) { response ->
                when (response) {
                    null -> Unit
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Success -> {
                        // Only the first card in the list is used, and nothing is filled when the
                        // list is empty. The prefix is removed because the input excludes it, and
                        // the flag keeps this from counting as a user edit.
                        response.data.firstOrNull()
                            ?.number
                            ?.let { number ->
                                healthCardNumberAuthenticationTriggered = true
                                binding?.healthCardNumberInput?.setText(
                                    number.removePrefix(getString(R.string.health_card_prefix))
                                )
                            }

                        progress?.dismiss()
                    }
                    is Response.Error -> {
                        Timber.tag(CovidVaccineManualDataFragment.TAG).e(response.errorMessage)

                        (response.networkError as? NetworkError.HttpError)
                            ?.also {
                                // An HTTP 401 on the health card request leads to logout, run only
                                // once the view lifecycle is resumed.
                                if (401 == it.httpCode) {
                                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                        bookingCovidVaccineViewModel.requestLogout()
                                    }
                                }
                            }

                        progress?.dismiss()
                    }
                }
            }

            bookingCovidVaccineViewModel.patient.observe(viewLifecycleOwner) { response ->
                when (response) {
                    null -> Unit
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Success -> {
                        progress?.dismiss()
                    }
                    is Response.Error -> {
                        val networkError = response.networkError as? NetworkError.HttpError
                        val errorResponse = networkError?.data
                        val errors = errorResponse?.errors
                        // The lookup counts as an empty patient result when the exception is
                        // EmptyResultException or when any returned error code equals the
                        // INVALID_USER value.
                        val emptyPatientResult = response.exception is EmptyResultException ||
                            errors?.any { error ->
                                CovidVaccineAvailability.INVALID_USER.value == error.code
                            } == true
                        // The campaign is invalid when the first non-blank error code maps through
                        // fromValue to CAMPAIGN_NOT_FOUND.
                        val invalidCampaign =
                            CovidVaccineAvailability.CAMPAIGN_NOT_FOUND?.equals(
                                CovidVaccineAvailability.fromValue(
                                    errors?.firstOrNull { !it.code.isNullOrBlank() }?.code
                                )
                            ) == true

                        // The when checks the empty patient case first, so a response that matches
                        // both conditions shows only the empty result dialog.
                        when {
                            emptyPatientResult -> {
                                activity?.showNeutralDialog(
                                    R.drawable.ic_error_outline,
                                    R.string.covid_vaccine_empty_patient_result_title,
                                    R.string.covid_vaccine_empty_patient_result_message,
                                    buttonText = R.string.retry_button
                                ) { _, _ -> }
                            }
                            invalidCampaign -> {
                                activity?.showNeutralDialog(
                                    R.drawable.ic_error_outline,
                                    R.string.invalid_covid_vaccine_booking_title,
                                    R.string.covid_vaccine_booked_invalid_campaign,
                                    buttonText = R.string.ok_button
                                ) { _, _ -> }
                            }
                            else -> {
                                // For any other error, the positive action repeats submit with the
                                // current values and the negative action leaves this step.
                                activity?.showErrorDialog(
                                    positiveAction = { _, _ ->
                                        submit()
                                    },
                                    negativeAction = { _, _ ->
                                        navigateBack()
                                    }
                                )
                            }
                        }

                        progress?.dismiss()
                    }
                }
            }
        }

        // Restored values are stored directly because they were valid when saved. The setText
        // calls also start the watchers, which validate the fields again after the delay.
        if (savedInstanceState != null) {
            savedInstanceState.getString(FISCAL_NUMBER_BUNDLE_EXTRA)
                ?.also { f ->
                    fiscalNumber = f
                    totalScanned += Int.FISCAL_NUMBER_SIZE

                    // Adds HEALTH_CARD_NUMBER_SIZE to totalScanned and puts the prefix back onto
                    // the bare number that was saved.
                    binding?.fiscalNumberInput?.setText(f)
                }

            savedInstanceState.getString(HEALTH_CARD_NUMBER_BUNDLE_EXTRA)
                ?.also { h ->
                    healthCardNumber = getString(R.string.health_card_prefix) + h
                    totalScanned += Int.HEALTH_CARD_NUMBER_SIZE

                    binding?.healthCardNumberInput?.setText(h)
                }
        } else {
            // The userFlow collector is started only when there is no saved state, and
            // launchWhenResumed keeps it suspended while the view is not resumed.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                bookingCovidVaccineViewModel?.userFlow?.collect { userState ->
                    if (userState.isAuthorized != wasAuthorized) {
                        wasAuthorized = userState.isAuthorized

                        if (wasAuthorized) {
                            if (!fiscalNumberUserEdited) {
                                // The fiscal number comes from extractFiscalNumber on the access
                                // token, and nothing is set when that gives null.
                                userState.accessToken?.extractFiscalNumber()?.let { fn ->
                                    fiscalNumberAuthenticationTriggered = true
                                    binding?.fiscalNumberInput?.setText(fn)
                                }
                            }

                            if (!healthCardNumberUserEdited) {
                                requestHealthCardNumber()
                            }
                        } else {
                            // On sign-out, only fields the user has not edited are cleared, and
                            // each clear is marked as programmatic first.
                            if (!fiscalNumberUserEdited) {
                                fiscalNumberAuthenticationTriggered = true
                                binding?.fiscalNumberInput?.setText(null)
                            }

                            if (!healthCardNumberUserEdited) {
                                healthCardNumberAuthenticationTriggered = true
                                binding?.healthCardNumberInput?.setText(null)
                            }
                        }
                    }
                }
            }
        }

        // Sets the button state at once, enabled only if both values were restored.
        updateStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The health card number is saved without its prefix, because the restore code prepends
        // the prefix again.
        fiscalNumber?.also { outState.putString(FISCAL_NUMBER_BUNDLE_EXTRA, it) }
        healthCardNumber?.also {
            outState.putString(
                HEALTH_CARD_NUMBER_BUNDLE_EXTRA,
                it.removePrefix(getString(R.string.health_card_prefix))
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes every pending validation on the handler, so text changed just before pausing is
        // validated only after the next edit.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        // Cleared before super so that callbacks arriving during teardown find no binding.
        binding = null
        super.onDestroyView()
    }

    /**
     * Flags the logout as forced before requesting it, so the view model sees the flag when the
     * logout runs.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.also { viewModel ->
                viewModel.signalForcedLogout(true)
                viewModel.requestLogout()
            }
        }
    }

    /**
     * Passes the state and cipher to the view model; as declared, the call can throw
     * SessionEncodeException.
     */
    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Clears the stored values first. The setText(null) calls then go through the watchers without
     * the authentication flags, so both fields count as user edited afterwards.
     */
    private fun reset() {
        fiscalNumber = null
        healthCardNumber = null
        totalScanned = 0

        binding?.also {
            it.fiscalNumberContainer.clearError()
            it.fiscalNumberInput.setText(null)
            it.healthCardNumberContainer.clearError()
            it.healthCardNumberInput.setText(null)
        }
    }

    /**
     * Copies the fields into locals so the null checks smart-cast them; when either is null,
     * nothing is requested.
     */
    private fun submit() {
        val fiscalNumber = fiscalNumber
        val healthCardNumber = healthCardNumber

        if (fiscalNumber != null && healthCardNumber != null) {
            bookingCovidVaccineViewModel?.getBookedPatient(fiscalNumber, healthCardNumber)
        }
    }

    /**
     * The continue button is clickable and enabled only when both validated values are present.
     */
    private fun updateStatus() {
        binding?.also {
            it.continueButton.also { btn ->
                (fiscalNumber != null && healthCardNumber != null).let { completed ->
                    btn.isClickable = completed
                    btn.isEnabled = completed
                }
            }
        }
    }

    /**
     * Shows progress and then asks AppAuth's performActionWithFreshTokens for a usable access
     * token. The callback runs in the view's current lifecycle scope, taken from
     * viewLifecycleOwnerLiveData, so nothing happens if the view is gone. If the token changed,
     * the fresh state is stored, and the user may be asked to save it before the health card
     * number is fetched.
     */
    private fun requestHealthCardNumber() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()

            bookingCovidVaccineViewModel?.also { viewModel ->
                val authState = viewModel.getAuthState()
                val currentAccessToken = authState.accessToken

                viewModel.authorizationService?.let { authorizationService ->
                    authState.performActionWithFreshTokens(
                        authorizationService
                    ) { accessToken, _, exception ->
                        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                            val freshAuthState = viewModel.getAuthState()
                            // Compared with the token captured before the refresh, so an unchanged
                            // token skips the update and the save prompt.
                            if (currentAccessToken != accessToken) {
                                viewModel.updateAuthState(freshAuthState)
                                // A refreshed token is offered for saving only when one was already stored
                                if (bookingCovidVaccineViewModel?.hasUserToken() == true &&
                                    accessToken != null
                                ) {
                                    showSaveTokenRequest(freshAuthState) { token, error ->
                                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                            getData(token, error)
                                        }
                                    }
                                    // Returns early so getData runs only once, from the
                                    // save-prompt callback, and not again below.
                                    return@launchWhenResumed
                                }
                            }
                            getData(accessToken, exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * With a token, the health card request starts and its observer later dismisses the progress.
     * An INVALID_GRANT error logs the user out, and any other failure only dismisses the progress
     * indicator.
     */
    private suspend fun getData(accessToken: String?, exception: AuthorizationException?) {
        bookingCovidVaccineViewModel?.also { bookingCovidVaccineViewModel ->
            when {
                accessToken != null -> {
                    bookingCovidVaccineViewModel.getHealthCardNumber(accessToken)
                }
                AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception -> {
                    bookingCovidVaccineViewModel.requestLogout()
                    progress?.dismiss()
                }
                else -> {
                    progress?.dismiss()
                }
            }
        }
    }
}
