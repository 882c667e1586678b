/*
 * Collects a fiscal number and a health card number for a COVID vaccine booking step, checks both
 * after a pause in typing, and enables the continue button only when both are valid. The two
 * inputs share one pattern: a TextWatcher disables the button and reschedules a debounced
 * validation Runnable on the base class handler, and that Runnable stores the value or clears it
 * and then calls updateStatus. When the user is authorized, the fields are prefilled from the
 * access token and from the view model's health card list, unless the user has already typed in
 * them. Pressing continue passes both values to the shared view model's loadPatient, and
 * patientInfo reports the outcome through dialogs.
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
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentCovidVaccineDataInputBinding
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.enums.CovidVaccineAvailability
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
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
import java.net.HttpURLConnection
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class CovidVaccineManualDataFragment :
    BaseProtectedFragment(R.layout.fragment_covid_vaccine_data_input) {

    private var totalScanned: Int = 0

    /**
     * Holds the fiscal number only after it passes validation, with whitespace removed; it stays
     * null while the input is empty or has the wrong length.
     */
    private var fiscalNumber: String? = null
    /**
     * Holds the full health card number, including the prefix string resource, once the typed
     * digits pass validation; the input field itself shows only the part after the prefix.
     */
    private var healthCardNumber: String? = null

    /**
     * Runs after FIELDS_VALIDATION_DELAY with no further edits. Whitespace is stripped first, so a
     * value typed with spaces counts only its other characters against FISCAL_NUMBER_SIZE.
     */
    private val validateFiscalNumberInputText = Runnable {
        val text = (binding?.fiscalNumberInput?.text ?: "").replace("\\s+".toRegex(), "")
        if (text.length == Int.FISCAL_NUMBER_SIZE) {
            binding?.fiscalNumberContainer?.clearError()
            fiscalNumber = text
            totalScanned += Int.FISCAL_NUMBER_SIZE

        } else {
            // An empty field clears the error instead of showing one, so deleting the text does
            // not leave the field flagged.
            if (text.isNotEmpty()) {
                binding?.fiscalNumberContainer?.error = getString(R.string.fiscal_number_error)
            } else {
                binding?.fiscalNumberContainer?.clearError()
            }
            fiscalNumber = null
            totalScanned = healthCardNumber?.length ?: 0

        }

        updateStatus()
    }
    /**
     * The user types only the digits after the fixed prefix, so the expected length is the full
     * card size minus the prefix size; a valid entry is stored with the prefix added back.
     */
    private val validateHealthCardNumberInputText = Runnable {
        val text =
            (binding?.healthCardNumberInput?.text ?: "").replace("\\s+".toRegex(), "")
        if (text.length == Int.HEALTH_CARD_NUMBER_SIZE - Int.HEALTH_CARD_PREFIX_SIZE) {
            binding?.healthCardNumberContainer?.clearError()
            healthCardNumber = "${getString(R.string.health_card_prefix)}$text"
            totalScanned += Int.HEALTH_CARD_NUMBER_SIZE

        } else {
            if (text.isNotEmpty()) {
                binding?.healthCardNumberContainer?.error =
                    getString(R.string.health_card_number_error)
            } else {
                binding?.healthCardNumberContainer?.clearError()
            }
            healthCardNumber = null
            totalScanned = fiscalNumber?.length ?: 0
        }

        updateStatus()
    }

    /**
     * The AuthenticationTriggered flags mark a programmatic setText so that the following
     * afterTextChanged call consumes the flag and does not count as a user edit.
     */
    private var fiscalNumberAuthenticationTriggered: Boolean = false
    /**
     * Once a UserEdited flag is set, nothing in this class resets it. From then on, automatic
     * prefill and automatic clearing from the login state leave that field alone.
     */
    private var fiscalNumberUserEdited: Boolean = false
    private var healthCardNumberAuthenticationTriggered: Boolean = false
    private var healthCardNumberUserEdited: Boolean = false

    /**
     * Starts false, so a first userFlow emission that is not authorized changes nothing; only
     * transitions of isAuthorized are acted on.
     */
    private var wasAuthorized = false

    /**
     * Nulled in onDestroyView, so every delayed callback reaches the views through binding?.
     */
    private var binding: FragmentCovidVaccineDataInputBinding? = null
    private var bookingCovidVaccineViewModel: BookingCovidVaccineViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bookingCovidVaccineViewModel = getSharedViewModel()
        updateTitle(getString(R.string.covid_vaccine_data_step_title))

        // totalScanned is reset to 0 here, before any saved values are restored below.
        totalScanned = 0

        binding = FragmentCovidVaccineDataInputBinding.bind(view).also { vaccineDataInputBinding ->

            with(vaccineDataInputBinding.fiscalNumberInput) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // Any pending edit disables continue and cancels the queued validation, so
                        // the button stays off until validation runs again after the user pauses.
                        vaccineDataInputBinding.continueButton.isClickable = false
                        vaccineDataInputBinding.continueButton.isEnabled = false
                        this@CovidVaccineManualDataFragment.handler.removeCallbacks(validateFiscalNumberInputText)
                        vaccineDataInputBinding.fiscalNumberContainer.clearError()
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }


                    override fun afterTextChanged(editable: Editable?) {
                        // A programmatic fill consumes its flag; any other change, including a
                        // restored value or reset(), marks the field as edited by the user.
                        if (fiscalNumberAuthenticationTriggered)
                            fiscalNumberAuthenticationTriggered = false
                        else
                            fiscalNumberUserEdited = true

                        // Debounce: each edit replaces the previous pending run, so validation
                        // happens once, FIELDS_VALIDATION_DELAY ms after the last keystroke.
                        this@CovidVaccineManualDataFragment.handler.postDelayed(
                            validateFiscalNumberInputText,
                            FIELDS_VALIDATION_DELAY
                        )
                    }
                })

                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        vaccineDataInputBinding.fiscalNumberContainer.clearError()
                    }
                }
            }

            // Stretch the health card prefix to the full field height and center it
            with(vaccineDataInputBinding.healthCardNumberContainer.prefixTextView) {
                layoutParams = layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            }.also {
                vaccineDataInputBinding.healthCardNumberContainer.prefixTextView.gravity =
                    Gravity.CENTER
            }

            with(vaccineDataInputBinding.healthCardNumberInput) {
                addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                        // Mirrors the fiscal number watcher, but drives
                        // validateHealthCardNumberInputText.
                        vaccineDataInputBinding.continueButton.isClickable = false
                        vaccineDataInputBinding.continueButton.isEnabled = false
                        this@CovidVaccineManualDataFragment.handler.removeCallbacks(validateHealthCardNumberInputText)
                        vaccineDataInputBinding.healthCardNumberContainer.clearError()
                    }

                    override fun onTextChanged(
                        charSequence: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }


                    override fun afterTextChanged(editable: Editable?) {
                        if (healthCardNumberAuthenticationTriggered)
                            healthCardNumberAuthenticationTriggered = false
                        else
                            healthCardNumberUserEdited = true

                        this@CovidVaccineManualDataFragment.handler.postDelayed(
                            validateHealthCardNumberInputText,
                            FIELDS_VALIDATION_DELAY
                        )
                    }
                })

                setOnFocusChangeListener { _, hasFocus ->
                    if (hasFocus) {
                        vaccineDataInputBinding.healthCardNumberContainer.clearError()
                    }
                }
            }

            // Continue and reset go through setSafeOnClickListener rather than a plain click
            // listener.
            vaccineDataInputBinding.continueButton.setSafeOnClickListener {
                submit()
            }

            vaccineDataInputBinding.resetButton.setSafeOnClickListener {
                reset()
            }

        }

        bookingCovidVaccineViewModel?.let { vaccineViewModel ->
            vaccineViewModel.healthCardList.observe(viewLifecycleOwner) { response ->
                when (response) {
                    null -> Unit
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Error -> {
                        Timber.tag(TAG).e(response.errorMessage)
                        // Only an HTTP 401 from the health card request triggers a logout, and it
                        // waits until the view is resumed; other errors are just logged and the
                        // progress is dismissed.
                        if (response.networkError is NetworkError.HttpError && HttpURLConnection.HTTP_UNAUTHORIZED == response.networkError.httpCode)
                            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                vaccineViewModel.requestLogout()
                            }

                        progress?.dismiss()
                    }
                    is Response.Success -> {
                        // The first card in the list fills the field, without its prefix, only if
                        // the user has not typed there. Setting the flag first keeps this setText
                        // from counting as a user edit.
                        response.data.firstOrNull()?.number?.takeIf { !healthCardNumberUserEdited }?.let { healthCardNumber ->
                            healthCardNumberAuthenticationTriggered = true
                            binding?.healthCardNumberInput?.setText(
                                healthCardNumber.removePrefix(
                                    getString(
                                        R.string.health_card_prefix
                                    )
                                )
                            )
                        }

                        progress?.dismiss()
                    }
                }
            }
            vaccineViewModel.patientInfo.observe(viewLifecycleOwner) { response ->
                when (response) {
                    null -> Unit
                    is Response.Loading -> {
                        progress?.show()
                    }
                    is Response.Error -> {
                        Timber.tag(TAG).e(response.exception)

                        val showNeutralDialog: Boolean

                        // A neutral "no patient found" dialog appears for an EmptyResultException,
                        // or for an HTTP error whose body has an error code equal to
                        // CovidVaccineAvailability.INVALID_USER.
                        showNeutralDialog = if (response.exception is EmptyResultException) {
                            true
                        } else {
                            (response.networkError as? NetworkError.HttpError)
                                ?.let { httpError ->
                                    httpError.data
                                }
                                ?.errors
                                ?.filter {
                                    CovidVaccineAvailability.INVALID_USER.value == it.code
                                }
                                ?.isNotEmpty() == true
                        }

                        // True when the failure is not an HttpError or its body has no error list.
                        // An HttpError with errors but none of them INVALID_USER shows neither
                        // dialog.
                        val showErrorDialog =
                            (response.networkError as? NetworkError.HttpError)?.data?.errors.isNullOrEmpty()

                        if (showNeutralDialog) {

                            activity?.showNeutralDialog(R.drawable.ic_error_outline,
                                R.string.covid_vaccine_empty_patient_result_title,
                                R.string.covid_vaccine_empty_patient_result_message,
                                buttonText = R.string.retry_button
                            ) { _, _ ->

                            }

                        } else if (showErrorDialog)
                            // The positive button retries submit() with the same validated values;
                            // the negative one leaves this step.
                            activity?.showErrorDialog(positiveAction = { _, _ ->
                                submit()
                            }) { _, _ ->
                                navigateBack()
                            }

                        progress?.dismiss()

                    }
                    is Response.Success -> {
                        progress?.dismiss()
                    }
                }
            }
        }

        // After recreation the validated values come back from the bundle and the login-state
        // observer below is not started. The setText calls then go through the watchers and mark
        // both fields as edited by the user.
        if (savedInstanceState != null) {
            savedInstanceState.run {
                getString(FISCAL_NUMBER_BUNDLE_EXTRA)?.let { fiscalNumberBundleExtra ->
                    fiscalNumber = fiscalNumberBundleExtra
                    totalScanned += Int.FISCAL_NUMBER_SIZE
                    binding?.fiscalNumberInput?.setText(fiscalNumberBundleExtra)
                }
                getString(HEALTH_CARD_NUMBER_BUNDLE_EXTRA)?.let { healthCardBundleExtra ->
                    healthCardNumber = "${getString(R.string.health_card_prefix)}$healthCardBundleExtra"
                    totalScanned += Int.HEALTH_CARD_NUMBER_SIZE
                    binding?.healthCardNumberInput?.setText(healthCardBundleExtra)
                }
            }
        } else {
            // Only on a fresh start does the fragment follow userFlow: logging in prefills the
            // fields, and logging out clears those the user did not edit.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                bookingCovidVaccineViewModel?.userFlow?.collect { userState ->
                    if (userState.isAuthorized != wasAuthorized) {
                        wasAuthorized = userState.isAuthorized
                        if (userState.isAuthorized) {
                            if (!fiscalNumberUserEdited) {
                                // The fiscal number is read from the access token itself; if
                                // extractFiscalNumber yields null, the field is left as it is.
                                userState.accessToken?.extractFiscalNumber()?.let { fiscalNumberResponse ->
                                    fiscalNumberAuthenticationTriggered = true
                                    binding?.fiscalNumberInput?.setText(fiscalNumberResponse)
                                }
                            }
                            if (!healthCardNumberUserEdited)
                                // The health card number needs a network call; it arrives later
                                // through the healthCardList observer.
                                requestHealthCardNumber()
                        } else {
                            if (!fiscalNumberUserEdited) {
                                // The flag is set before clearing so that emptying the field on
                                // logout is not taken as a user edit.
                                fiscalNumberAuthenticationTriggered = true
                                binding?.fiscalNumberInput?.text = null
                            }
                            if (!healthCardNumberUserEdited) {
                                healthCardNumberAuthenticationTriggered = true
                                binding?.healthCardNumberInput?.text = null
                            }
                        }
                    }
                }
            }
        }

        // Sets the button's initial state from whatever fiscalNumber and healthCardNumber hold at
        // this point.
        updateStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only validated values are saved; text that is half typed or invalid is not restored.
        fiscalNumber?.let { fiscalNumber ->
            outState.putString(FISCAL_NUMBER_BUNDLE_EXTRA, fiscalNumber)
        }
        healthCardNumber?.let { healthCardNumber ->
            outState.putString(
                HEALTH_CARD_NUMBER_BUNDLE_EXTRA,
                healthCardNumber.removePrefix(getString(R.string.health_card_prefix))
            )
        }
    }

    override fun onPause() {
        super.onPause()
        // Drops any validation still pending, so text typed in the last moments before a pause is
        // validated only after the next edit.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Handles an identity error from the base class by flagging the logout as forced before
     * requesting it.
     */
    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        viewLifecycleOwner.lifecycleScope.launch {
            bookingCovidVaccineViewModel?.run {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        bookingCovidVaccineViewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Clearing the inputs goes through the text watchers, so both fields become user edited and
     * login changes no longer refill them.
     */
    private fun reset() {
        fiscalNumber = null
        healthCardNumber = null

        totalScanned = 0

        binding?.run {
            fiscalNumberContainer.clearError()
            fiscalNumberInput.text = null

            healthCardNumberContainer.clearError()
            healthCardNumberInput.text = null
        }
    }

    /**
     * Does nothing unless both values have passed validation; the error dialog also uses it as its
     * retry action.
     */
    fun submit() {
        fiscalNumber?.let { fiscalNumber ->
            healthCardNumber?.let { healthCardNumber ->
                bookingCovidVaccineViewModel?.loadPatient(fiscalNumber, healthCardNumber)
            }
        }
    }

    /**
     * Continue is enabled exactly when both validated values are present.
     */
    private fun updateStatus() {
        binding?.continueButton?.run {
            val status = fiscalNumber != null && healthCardNumber != null
            isClickable = status
            isEnabled = status
        }
    }

    /**
     * Shows the progress indicator and asks AppAuth for fresh tokens. If the token changes it
     * updates the stored auth state, and it may ask the user to save the token before fetching the
     * health card.
     */
    fun requestHealthCardNumber() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()
            bookingCovidVaccineViewModel?.run {
                val authState = getAuthState()
                // The token from before the refresh is captured so the callback can tell whether a
                // new token was issued.
                val accessToken = authState.accessToken
                // The callback runs outside the fragment's coroutine, so it goes back through the
                // current view lifecycle, if any, and waits until resumed.
                authState.performActionWithFreshTokens(
                    authorizationService ?: return@run
                ) { tokenResponse, _, tokenException ->
                    viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                        val newAuthState = getAuthState()
                        // The token was refreshed: store the new state and offer to save it
                        if (accessToken != tokenResponse) {
                            updateAuthState(newAuthState)
                            if (bookingCovidVaccineViewModel?.hasUserToken() == true && tokenResponse != null) {
                                // When the user keeps a saved token and a new one was issued, the
                                // health card fetch waits for the result of the save prompt.
                                showSaveTokenRequest(newAuthState) { saveTokenResponse, saveException ->
                                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                        getData(saveTokenResponse, saveException)
                                    }
                                }
                                return@launchWhenResumed
                            }
                        }
                        getData(tokenResponse, tokenException)
                    }
                }
            }
        }
    }

    /**
     * With a token, it starts the health card request, and the healthCardList observer later
     * dismisses the progress. Without one, an invalid_grant error logs the user out, and any other
     * failure just dismisses the progress.
     */
    private suspend fun getData(
        accessTokenResponse: String?,
        authExceptionResponse: AuthorizationException?
    ) {
        bookingCovidVaccineViewModel?.let { vaccineViewModel ->
            accessTokenResponse?.let { token ->
                vaccineViewModel.getHealthCardNumber(accessToken = token)
            } ?: run {
                if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == authExceptionResponse)
                    bookingCovidVaccineViewModel?.requestLogout()
                progress?.dismiss()
            }
        }
    }


    companion object {

        /**
         * Timber tag used for this fragment's log lines.
         */
        val TAG: String = CovidVaccineManualDataFragment::class.java.toString()

        /**
         * Bundle keys for the validated values; the health card value is stored without its
         * prefix.
         */
        private const val FISCAL_NUMBER_BUNDLE_EXTRA = "fiscal_number"
        private const val HEALTH_CARD_NUMBER_BUNDLE_EXTRA = "health_card"

        /**
         * Debounce delay in milliseconds between the last edit and field validation.
         */
        private const val FIELDS_VALIDATION_DELAY = 2000L

        @JvmStatic
        fun newInstance() = CovidVaccineManualDataFragment()
    }

}
