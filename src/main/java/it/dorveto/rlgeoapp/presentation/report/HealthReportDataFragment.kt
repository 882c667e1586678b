/*
 * Collects a fiscal number, a password and, when the privacy settings require it, a health card
 * number, then asks the shared HealthReportViewModel for the report list. Each field's TextWatcher
 * disables the continue button, cancels that field's pending validation Runnable and posts it
 * again after FIELDS_VALIDATION_DELAY. The Runnable stores the cleaned value or null and calls
 * updateStatus. On a fresh start, the user flow fills the fiscal number from the access token and
 * fetches the card number, unless the user already edited those fields. Observers on
 * healthCardList and reportList show or dismiss progress, fill the card field, log out on HTTP
 * 401, or move on to the report list.
 */
package it.dorveto.rlgeoapp.presentation.report

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentHealthReportDataBinding
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.FISCAL_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.HEALTH_CARD_NUMBER_SIZE
import it.dorveto.rlgeoapp.extensions.HEALTH_CARD_PREFIX_SIZE
import it.dorveto.rlgeoapp.extensions.HEALTH_REPORT_PASSWORD_SIZE
import it.dorveto.rlgeoapp.extensions.clearError
import it.dorveto.rlgeoapp.extensions.extractFiscalNumber
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import javax.crypto.Cipher
import kotlinx.coroutines.launch
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import timber.log.Timber

class HealthReportDataFragment : FrammentoDiFlusso() {

    /**
     * Set at the end of the bind block in onViewCreated and cleared in onDestroyView; every access
     * uses ?., so a callback that runs after the view is gone does nothing.
     */
    internal var binding: FragmentHealthReportDataBinding? = null

    /**
     * Obtained in onViewCreated; until then, calls made through it are skipped.
     */
    internal var healthReportViewModel: HealthReportViewModel? = null

    /**
     * Whitespace-free fiscal number, non-null only when its length equals FISCAL_NUMBER_SIZE; null
     * means the field is empty or invalid.
     */
    private var fiscalNumber: String? = null

    /**
     * Holds the health_card_prefix string followed by the typed characters; the input field shows
     * only the part after the prefix, so saving strips the prefix and restoring adds it back.
     */
    private var healthCardNumber: String? = null

    /**
     * Non-null only when the whitespace-free text has exactly HEALTH_REPORT_PASSWORD_SIZE
     * characters.
     */
    private var password: String? = null

    /**
     * Read once in onViewCreated; it stays false if the privacy settings are not a
     * Response.Success at that moment. It decides whether the card field is shown and required.
     */
    private var tnsRequired = false

    /**
     * Last authorization state seen on the user flow, so that only its changes are handled
     */
    internal var wasAuthorized: Boolean = false

    /**
     * Set when the fiscal number field is filled in after authentication, so that the change
     * isn't counted as a user edit
     */
    internal var fiscalNumberAuthenticationTriggered: Boolean = false

    /**
     * Set when the health card number field is filled in after authentication, so that the change
     * isn't counted as a user edit
     */
    internal var healthCardNumberAuthenticationTriggered: Boolean = false

    /**
     * Needed to avoid overwrite input (for logged viewer) during next authentication request
     */
    internal var fiscalNumberUserEdited: Boolean = false

    /**
     * Needed to avoid overwrite input (for logged viewer) during next authentication request
     */
    internal var healthCardNumberUserEdited: Boolean = false

    /**
     * Runs FIELDS_VALIDATION_DELAY after the last edit. Empty text clears the error instead of
     * showing one, so an emptied field is not flagged, but fiscalNumber still becomes null.
     */
    private val validateFiscalNumber = Runnable {
        val text = binding?.fiscalNumberInput?.text ?: ""
        // Removes whitespace anywhere in the text, so "AB CD" is measured as four characters.
        val value = text.replace("\\s+".toRegex(), "")
        if (value.length == Int.FISCAL_NUMBER_SIZE) {
            binding?.fiscalNumberContainer?.clearError()
            fiscalNumber = value
        } else {
            if (value.isNotEmpty())
                binding?.fiscalNumberContainer?.error = getString(R.string.fiscal_number_error)
            else
                binding?.fiscalNumberContainer?.clearError()
            fiscalNumber = null
        }

        // Called on every outcome, because beforeTextChanged disabled the button and only
        // updateStatus can enable it again.
        updateStatus()
    }

    private val validateHealthCardNumber = Runnable {
        val text = binding?.healthCardNumberInput?.text ?: ""
        val value = text.replace("\\s+".toRegex(), "")
        // The user types only the part after the prefix, so the expected length is the full card
        // size minus the prefix size; with sizes 20 and 5, for example, 15 typed characters pass.
        if (value.length == Int.HEALTH_CARD_NUMBER_SIZE - Int.HEALTH_CARD_PREFIX_SIZE) {
            binding?.healthCardNumberContainer?.clearError()
            healthCardNumber = getString(R.string.health_card_prefix) + value
        } else {
            if (value.isNotEmpty())
                binding?.healthCardNumberContainer?.error =
                    getString(R.string.health_card_number_error)
            else
                binding?.healthCardNumberContainer?.clearError()

            healthCardNumber = null
        }

        updateStatus()
    }

    /**
     * Uses the same length check as the other fields; there is no user-edit tracking because
     * authentication never fills this field.
     */
    private val validatePassword = Runnable {
        val text = binding?.passwordInput?.text ?: ""
        val value = text.replace("\\s+".toRegex(), "")
        if (value.length == Int.HEALTH_REPORT_PASSWORD_SIZE) {
            binding?.passwordContainer?.clearError()
            password = value
        } else {
            if (value.isNotEmpty())
                binding?.passwordContainer?.error = getString(R.string.password_error)
            else
                binding?.passwordContainer?.clearError()

            password = null
        }

        updateStatus()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_health_report_data, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Koin's shared view model is scoped to the host activity, so other fragments of the flow
        // see the same instance.
        healthReportViewModel = getSharedViewModel()
        tnsRequired =
            (healthReportViewModel?.privacySettings?.value as? Response.Success)?.data?.tnsRequired ==
                true

        FragmentHealthReportDataBinding.bind(view).apply {
            // Every keystroke cancels the pending validation in beforeTextChanged and posts it
            // again in afterTextChanged, so validation runs only after typing has paused for
            // FIELDS_VALIDATION_DELAY.
            fiscalNumberInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    handler.removeCallbacks(validateFiscalNumber)
                    fiscalNumberContainer.clearError()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(text: Editable?) {
                    // A programmatic setText sets the flag first; the flag is consumed here by one
                    // text change, so only real typing marks the field as user edited.
                    if (!fiscalNumberAuthenticationTriggered)
                        fiscalNumberUserEdited = true
                    else
                        fiscalNumberAuthenticationTriggered = false
                    handler.postDelayed(validateFiscalNumber, FIELDS_VALIDATION_DELAY)
                }

            })
            fiscalNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus)
                    fiscalNumberContainer.clearError()
            }

            // The card field is hidden unless tnsRequired; its prefix view is stretched to full
            // height and centred.
            healthCardNumberContainer.apply {
                visibility = if (tnsRequired) View.VISIBLE else View.GONE
                prefixTextView.apply {
                    val lp = layoutParams as ViewGroup.LayoutParams
                    lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams = lp
                }.gravity = Gravity.CENTER
            }
            healthCardNumberInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    handler.removeCallbacks(validateHealthCardNumber)
                    healthCardNumberContainer.clearError()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(text: Editable?) {
                    if (!healthCardNumberAuthenticationTriggered)
                        healthCardNumberUserEdited = true
                    else
                        healthCardNumberAuthenticationTriggered = false
                    handler.postDelayed(validateHealthCardNumber, FIELDS_VALIDATION_DELAY)
                }

            })
            healthCardNumberInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus)
                    healthCardNumberContainer.clearError()
            }

            passwordInput.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    continueButton.apply {
                        isClickable = false
                        isEnabled = false
                    }
                    handler.removeCallbacks(validatePassword)
                    passwordContainer.clearError()
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

                override fun afterTextChanged(text: Editable?) {
                    handler.postDelayed(validatePassword, FIELDS_VALIDATION_DELAY)
                }

            })
            passwordInput.setOnFocusChangeListener { _, hasFocus ->
                if (hasFocus)
                    passwordContainer.clearError()
            }

            continueButton.setSafeOnClickListener { submit() }
            resetButton.setSafeOnClickListener { reset() }

            // Assigned only after all listeners are attached; the restore and user-flow code below
            // reach the fields through it.
            binding = this
        }

        registerObservers()

        // Restored setText calls go through the watchers without the AuthenticationTriggered
        // flags, so restored fields count as user edited and are validated again after the delay.
        // The user flow is collected only when there is no saved state.
        if (savedInstanceState != null) {
            savedInstanceState.getString(FISCAL_NUMBER_BUNDLE_EXTRA)?.apply {
                fiscalNumber = this
                binding?.fiscalNumberInput?.setText(this)
            }
            savedInstanceState.getString(HEALTH_CARD_NUMBER_BUNDLE_EXTRA)?.apply {
                healthCardNumber = getString(R.string.health_card_prefix) + this
                binding?.healthCardNumberInput?.setText(this)
            }
            savedInstanceState.getString(PASSWORD_BUNDLE_EXTRA)?.apply {
                password = this
                binding?.passwordInput?.setText(this)
            }
        } else viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            healthReportViewModel?.userFlow?.collect {
                if (it.isAuthorized != wasAuthorized) {
                    wasAuthorized = it.isAuthorized
                    if (it.isAuthorized) {
                        if (!fiscalNumberUserEdited)
                            // The flag is set before setText so that the watcher does not treat
                            // the filled value as a user edit.
                            it.accessToken?.extractFiscalNumber()?.apply {
                                fiscalNumberAuthenticationTriggered = true
                                binding?.fiscalNumberInput?.setText(this)
                            }
                        if (!healthCardNumberUserEdited)
                            // The number arrives later through the healthCardList observer, which
                            // sets its own flag before filling the field.
                            requestHealthCardNumber()
                    } else {
                        // After logout, only fields the user did not edit are cleared, and each
                        // clear is flagged so that it does not count as an edit.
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
        // Sets the button's first state; with no values yet it is disabled.
        updateStatus()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only values that passed validation are saved; fields holding invalid text save nothing.
        fiscalNumber?.apply { outState.putString(FISCAL_NUMBER_BUNDLE_EXTRA, this) }
        // Saved without the prefix, matching the text shown in the input field.
        healthCardNumber?.apply {
            outState.putString(
                HEALTH_CARD_NUMBER_BUNDLE_EXTRA,
                removePrefix(getString(R.string.health_card_prefix))
            )
        }
        password?.apply { outState.putString(PASSWORD_BUNDLE_EXTRA, this) }
    }

    override fun onPause() {
        super.onPause()
        // Drops every pending message on the handler, so a validation not yet run at pause is lost
        // until the field changes again.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int) {
        // signalForcedLogout(true) is sent before requestLogout.
        viewLifecycleOwner.lifecycleScope.launch {
            healthReportViewModel?.apply {
                signalForcedLogout(true)
                requestLogout()
            }
        }
    }

    @Throws(SessionEncodeException::class)
    override suspend fun saveAuthState(authState: AuthState, cipher: Cipher) {
        healthReportViewModel?.saveAuthState(authState, cipher)
    }

    /**
     * Returns without feedback if the fiscal number or password is missing, or if the card number
     * is missing while tnsRequired. Without tnsRequired an empty string is sent as the card id.
     * The result arrives through the reportList observer, and the error dialog's positive action
     * calls this again as a retry.
     */
    internal fun submit() {
        val taxNumber = fiscalNumber ?: return
        val code = password ?: return
        if (tnsRequired) {
            val healthId = healthCardNumber ?: return
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                healthReportViewModel?.getHealthReportList(taxNumber, code, healthId)
            }
        } else viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            healthReportViewModel?.getHealthReportList(taxNumber, code, "")
        }
    }

    /**
     * - clear [fiscalNumber], [healthCardNumber], [password] and the input fields
     */
    private fun reset() {
        // The setText(null) calls below fire the watchers without flags, so the fields are then
        // marked as user edited and later user-flow changes leave them alone; the delayed
        // validations see empty text and keep the values null.
        fiscalNumber = null
        healthCardNumber = null
        password = null
        binding?.apply {
            fiscalNumberContainer.clearError()
            fiscalNumberInput.setText(null)
            healthCardNumberContainer.clearError()
            healthCardNumberInput.setText(null)
            passwordContainer.clearError()
            passwordInput.setText(null)
        }
    }

    /**
     * Update the status of [FragmentHealthReportDataBinding.continueButton] based on the fiscal
     * number, the password and (if required) the health card number validations
     */
    private fun updateStatus() {
        binding?.continueButton?.apply {
            // Enabled when the fiscal number and password are set and the card number is set or
            // not required; with tnsRequired false and no card number, the button is still
            // enabled.
            isClickable = (fiscalNumber != null && (healthCardNumber != null || !tnsRequired)
                    && password != null)
            isEnabled = isClickable
        }
    }

    /**
     * Shows progress and reads the auth state, then has AppAuth supply a fresh token. If the token
     * changed, the auth state is updated. When a user token exists, the save-token prompt runs and
     * its callback calls getData; otherwise getData is called directly with the token or
     * exception.
     */
    internal fun requestHealthCardNumber() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            progress?.show()
            healthReportViewModel?.apply {
                val authState = getAuthState()
                val previousAccessToken = authState.accessToken
                authorizationService?.let { authorizationService ->
                    authState.performActionWithFreshTokens(authorizationService) { accessToken, _, ex ->
                        viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                            val newAuthState = getAuthState()
                            if (previousAccessToken != accessToken) {
                                updateAuthState(newAuthState)
                                if (healthReportViewModel?.hasUserToken() == true && accessToken != null) {
                                    showSaveTokenRequest(newAuthState) { token, authException ->
                                        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                            getData(token, authException)
                                        }
                                    }
                                    // Returns so that getData runs only from the save-token
                                    // callback, not a second time below.
                                    return@launchWhenResumed
                                }
                            }
                            getData(accessToken, ex)
                        }
                    }
                }
            }
        }
    }

    private fun registerObservers() {
        healthReportViewModel?.apply {
            // On success, the first card's number fills the field without its prefix, flagged as
            // not a user edit; an empty list only dismisses progress.
            healthCardList.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Loading -> progress?.show()
                    is Response.Success -> {
                        it.data.firstOrNull()?.let { healthCard ->
                            healthCard.number?.apply {
                                healthCardNumberAuthenticationTriggered = true
                                binding?.healthCardNumberInput?.setText(
                                    this.removePrefix(getString(R.string.health_card_prefix))
                                )
                            }
                        }
                        progress?.dismiss()
                    }
                    is Response.Error -> {
                        Timber.tag(TAG).e(it.errorMessage)
                        // A 401 while loading the card triggers logout; any other error is only
                        // logged.
                        if ((it.networkError as? NetworkError.HttpError)?.httpCode == 401) {
                            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                requestLogout()
                            }
                        }
                        progress?.dismiss()
                    }
                    else -> {
                    }
                }
            }

            // On success, the next screen opens only while fiscalNumber is set. A 401 logs out.
            // Other errors show a dialog with the title and detail from the HTTP error body, whose
            // positive action resubmits.
            reportList.observe(viewLifecycleOwner) {
                when (it) {
                    is Response.Loading -> progress?.show()
                    is Response.Success -> {
                        progress?.dismiss()
                        // The report list opens only if a fiscal number is still set: in
                        // HealthReportActivity, or as the next step of the flow.
                        fiscalNumber?.let { taxId ->
                            if (activity is HealthReportActivity) (activity as HealthReportActivity).showReportList(taxId)
                            else delegato.pushToStack(HealthReportListFragment.newInstance(taxId))
                        }
                    }
                    is Response.Error -> {
                        if ((it.networkError as? NetworkError.HttpError)?.httpCode == 401)
                            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                healthReportViewModel?.requestLogout()
                            }
                        else {
                            val error = (it.networkError as? NetworkError.HttpError)?.data?.error
                            activity?.let {
                                dialog = (
                                    it.showErrorDialog(
                                        title = error?.title,
                                        message = error?.detail,
                                        positiveAction = { _, _ ->
                                            submit()
                                        },
                                        negativeAction = { _, _ ->

                                        }
                                    )
                                )
                            }
                        }
                        progress?.dismiss()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Without a token, logout happens only for the invalid_grant error, and progress is dismissed
     * here. With a token, the card request is made and progress is dismissed later by the
     * healthCardList observer.
     */
    internal suspend fun getData(accessToken: String?, ex: AuthorizationException?) {
        healthReportViewModel?.let {
            if (accessToken == null) {
                if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == ex)
                    healthReportViewModel?.requestLogout()
                this.progress?.dismiss()
            } else it.getHealthCardNumber(accessToken)
        }
    }

    companion object {

        /**
         * Class.toString adds the "class " prefix to the fully qualified name.
         */
        val TAG: String = HealthReportDataFragment::class.java.toString()

        private const val FISCAL_NUMBER_BUNDLE_EXTRA = "fiscal_number"

        private const val HEALTH_CARD_NUMBER_BUNDLE_EXTRA = "health_card"

        private const val PASSWORD_BUNDLE_EXTRA = "password"

        /**
         * Pause in milliseconds after the last keystroke before a field is validated.
         */
        private const val FIELDS_VALIDATION_DELAY: Long = 2000

        /**
         * Takes no arguments; field values come from the view model, authentication or saved
         * state.
         */
        fun newInstance() = HealthReportDataFragment()
    }
}
