/*
 * Shows four health-record consent switches, loads the user's stored consent and sends every
 * switch change back through the user view model. Requests start in loadConsent or
 * updateConsentSetting, which get a fresh access token from the AppAuth state and then call
 * getData or updateData. Results come back asynchronously through the healthRecordsConsent
 * LiveData observed in onViewCreated, which refreshes the switches, clears the in-progress flags
 * and hides the progress indicator. Errors lead to retry dialogs, a re-authorization, a logout or
 * a server-error dialog. Switch listeners are detached while values are set in code, so only user
 * taps trigger an update.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.data.network.NetworkError
import it.dorveto.rlgeoapp.databinding.FragmentHealthRecordsConsentManagementBinding
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.EmptyResultException
import it.dorveto.rlgeoapp.extensions.openExternalBrowser
import it.dorveto.rlgeoapp.extensions.setSafeOnClickListener
import it.dorveto.rlgeoapp.extensions.setVisibility
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.presentation.controllo_flusso.FrammentoDiFlusso
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import net.openid.appauth.AuthorizationException
import timber.log.Timber

/**
 * Registers itself as the listener of the four consent switches, so onCheckedChanged receives
 * every toggle once the listener is attached in updateNotificationView or revertSwitchStatus.
 */
class HealthRecordsConsentManagementFragment : FrammentoDiFlusso(), CompoundButton.OnCheckedChangeListener {

    /**
     * Bound in onViewCreated and cleared in onDestroyView; every use goes through a null-safe
     * call, so work that finishes after the view is gone touches no views.
     */
    private var binding: FragmentHealthRecordsConsentManagementBinding? = null

    /**
     * Last consent delivered by the observer; onCheckedChanged edits its fields in place and
     * revertSwitchStatus sets the switches from it.
     */
    private var currentConsent: HealthRecordConsent? = null

    /**
     * Read by onResume to decide which request to resume; the observer clears both on success, and
     * revertSwitchStatus clears updateInProgress only.
     */
    val getInProgress = AtomicBoolean(false)
    /**
     * Set to true by updateData just before the consent is sent, so a pending update is known if
     * the fragment resumes before the reply.
     */
    val updateInProgress = AtomicBoolean(false)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Only inflates the layout; the view binding is created from the returned view in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_health_records_consent_management, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle(getString(R.string.health_records_consent_title))
        binding = FragmentHealthRecordsConsentManagementBinding.bind(view).apply {
            // Lets the title text scroll inside its own view when it is longer than the space it
            // gets.
            consentTitle.movementMethod = ScrollingMovementMethod.getInstance()

            val authorization = userViewModel?.authorization?.value
            val currentLocale = Locale.getDefault()
            // Lowercases and then capitalizes only the first character of the whole string, so
            // "ABC DEF" becomes "Abc def" and "ABC" becomes "Abc".
            val firstName = authorization?.firstName?.toLowerCase(currentLocale)?.capitalize(currentLocale)
            val lastName = authorization?.lastName?.toLowerCase(currentLocale)?.capitalize(currentLocale)
            // listOfNotNull drops a missing part, so a missing first name gives just the last
            // name, and no authorization gives an empty string.
            val consentAuthorizationText =
                listOfNotNull(firstName, lastName)
                    .joinToString(separator = " ")

            consentAuthorization.text = consentAuthorizationText

            // Hides the name view when neither name part is present or both are blank.
            consentAuthorization.setVisibility(visible = consentAuthorizationText.isNotBlank())

            privacyLink.setSafeOnClickListener {
                requireActivity().run {
                    openExternalBrowser(getString(R.string.privacy_fs))
                }
            }
        }

        // LiveData redelivers its latest value to a new observer, so a recreated view gets the
        // last consent or error without a new request.
        userViewModel?.healthRecordsConsent?.observe(viewLifecycleOwner) {
            when (it) {
                is Response.Loading -> progress?.show()
                is Response.Success -> {
                    // Stores the consent before updating the switches so later toggles edit this
                    // object; both flags are cleared because the reply ends either pending
                    // request.
                    currentConsent = it.data
                    updateNotificationView(it.data)
                    updateInProgress.set(false)
                    getInProgress.set(false)
                    progress?.dismiss()
                }
                is Response.Error -> {
                    when (it.exception) {
                        is EmptyResultException -> {

                            // An empty result shows a dialog whose positive button calls
                            // loadConsent again and whose negative button only closes it.
                            activity?.let { currentActivity ->
                                dialog = currentActivity.showErrorDialog(
                                    title = R.string.health_records_consent_empty_title,
                                    message = R.string.health_records_consent_empty_message,
                                    positiveAction = { dialog, _ ->
                                        loadConsent()
                                        dialog.dismiss()
                                    },
                                    negativeAction = { dialog, _ ->
                                        dialog.dismiss()
                                    })
                            }
                        }
                        else -> {
                            when (it.networkError) {
                                is NetworkError.HttpError -> {
                                    // A 401 shows no dialog; reloadAfterUnauthorized runs once the
                                    // view lifecycle is resumed and is stored in job like the
                                    // other launches.
                                    if (it.networkError.httpCode == 401) {
                                        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                            reloadAfterUnauthorized(fragment = this@HealthRecordsConsentManagementFragment)
                                        }
                                    } else {

                                        // Title and detail come from the error body the server
                                        // sent; either one is null when the body or its error is
                                        // missing.
                                        val error =
                                            it.networkError.data

                                        activity?.let { currentActivity ->
                                            dialog = currentActivity.showErrorDialog(
                                                title = error?.error?.title,
                                                message = error?.error?.detail,
                                                positiveAction = { dialog, _ ->
                                                    loadConsent()
                                                    dialog.dismiss()
                                                },
                                                negativeAction = { dialog, _ ->
                                                    dialog.dismiss()
                                                })
                                        }
                                    }
                                }
                                else -> {

                                    // Reached only when networkError is not an HttpError, so the
                                    // safe cast yields null and the dialog gets a null title and
                                    // message; its retry button still calls loadConsent.
                                    val error =
                                        (it.networkError as? NetworkError.HttpError)?.data

                                    activity?.let { currentActivity ->
                                        dialog = currentActivity.showErrorDialog(
                                            title = error?.error?.title,
                                            message = error?.error?.detail,
                                            positiveAction = { dialog, _ ->
                                                loadConsent()
                                                dialog.dismiss()
                                            },
                                            negativeAction = { dialog, _ ->
                                                dialog.dismiss()
                                            })
                                    }
                                }
                            }
                        }
                    }

                    // Runs after every error branch, including the 401 case, so the spinner never
                    // stays up after a failed reply.
                    progress?.dismiss()
                }
                // A null value is only logged; progress is left as it was.
                null -> Timber.e("HealthRecordsConsent response is null")
            }
        }

        // Loads only on first creation, since after recreation the observer already receives the
        // last stored value.
        if (savedInstanceState == null) {
            loadConsent()
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing while a dialog is showing, so resuming never stacks a new flow above an
        // error or retry dialog; updateInProgress is checked first, so a pending update wins over
        // a pending load.
        if (dialog?.isShowing != true) {
            when {
                updateInProgress.get() -> {
                    job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        userViewModel?.let { vm ->
                            val authorizationState = vm.getAuthState()
                            // Continues only when the view model reports a user token and the auth
                            // state holds an access token; showSaveTokenRequest then hands a token
                            // or exception to updateData.
                            if (userViewModel?.hasUserToken() == true && authorizationState.accessToken != null) {
                                showSaveTokenRequest(authorizationState) { accessToken, exception ->
                                    job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                        updateData(accessToken = accessToken, exception = exception)
                                    }
                                }
                            }
                        }
                    }
                }
                getInProgress.get() -> {

                    job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        userViewModel?.let { vm ->
                            val authorizationState = vm.getAuthState()
                            // Same flow as the update branch above, but the token from
                            // showSaveTokenRequest goes to getData to reload the consent.
                            if (userViewModel?.hasUserToken() == true && authorizationState.accessToken != null) {
                                showSaveTokenRequest(authorizationState) { accessToken, exception ->
                                    job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                                        getData(accessToken = accessToken, exception = exception)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        // Dropped before super so no view reference outlives the view lifecycle.
        binding = null
        super.onDestroyView()
    }

    /**
     * Edits the matching field of currentConsent (nothing if it is null) and then sends an update;
     * updateData builds the payload from the switch states, not from currentConsent.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (buttonView?.id) {
            R.id.treatmentSwitch -> currentConsent?.treatment = isChecked
            R.id.profilassiIntSwitch -> currentConsent?.profilassiInt = isChecked
            R.id.prevenzioneSSNSwitch -> currentConsent?.prevenzioneSSN = isChecked
            R.id.prevenzioneMDSSwitch -> currentConsent?.prevenzioneMDS = isChecked
        }

        Timber.d("Updated consent values: %s", currentConsent.toString())

        updateConsentSetting()
    }

    /**
     * performActionWithFreshTokens refreshes the token when needed and calls back with a token or
     * an exception; the callback launches through viewLifecycleOwnerLiveData, so it starts nothing
     * when the view no longer exists.
     */
    internal fun loadConsent() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {

            progress?.show()

            userViewModel?.let { vm ->

                val authorizationState = vm.getAuthState()
                val accessToken = authorizationState.accessToken
                vm.authorizationService?.let { authorizationService ->
                    authorizationState.performActionWithFreshTokens(
                        authorizationService
                    ) { newAccessToken, _, exception ->
                        job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                            getData(accessToken = newAccessToken, exception = exception)
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing when the view or currentConsent is null; each switch's listener is removed
     * while its value is set, otherwise setting isChecked would call onCheckedChanged and send
     * another update.
     */
    internal fun revertSwitchStatus() {
        updateInProgress.set(false)
        binding?.apply {
            currentConsent?.let { consent ->
                with(treatmentSwitch) {
                    setOnCheckedChangeListener(null)
                    isChecked = consent.treatment
                    setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
                }

                with(profilassiIntSwitch) {
                    setOnCheckedChangeListener(null)
                    isChecked = consent.profilassiInt
                    setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
                }

                with(prevenzioneSSNSwitch) {
                    setOnCheckedChangeListener(null)
                    isChecked = consent.prevenzioneSSN
                    setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
                }

                with(prevenzioneMDSSwitch) {
                    setOnCheckedChangeListener(null)
                    isChecked = consent.prevenzioneMDS
                    setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
                }
            }
        }
    }

    /**
     * Applies a consent from the server to the switches; detaching each listener first keeps these
     * changes from triggering updateConsentSetting.
     */
    private fun updateNotificationView(healthRecordConsent: HealthRecordConsent) {
        binding?.apply {
            with(treatmentSwitch) {
                setOnCheckedChangeListener(null)
                isChecked = healthRecordConsent.treatment
                setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
            }

            with(profilassiIntSwitch) {
                setOnCheckedChangeListener(null)
                isChecked = healthRecordConsent.profilassiInt
                setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
            }

            with(prevenzioneSSNSwitch) {
                setOnCheckedChangeListener(null)
                isChecked = healthRecordConsent.prevenzioneSSN
                setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
            }

            with(prevenzioneMDSSwitch) {
                setOnCheckedChangeListener(null)
                isChecked = healthRecordConsent.prevenzioneMDS
                setOnCheckedChangeListener(this@HealthRecordsConsentManagementFragment)
            }
        }
    }

    /**
     * Same token flow as loadConsent, but the callback continues with updateData, which reads the
     * current switch states.
     */
    internal fun updateConsentSetting() {
        job = viewLifecycleOwner.lifecycleScope.launchWhenResumed {

            progress?.show()

            userViewModel?.let { vm ->

                val authorizationState = vm.getAuthState()
                val accessToken = authorizationState.accessToken
                vm.authorizationService?.let { authorizationService ->
                    authorizationState.performActionWithFreshTokens(
                        authorizationService
                    ) { newAccessToken, _, exception ->
                        userViewModel?.let { viewModel ->
                            job = viewLifecycleOwnerLiveData.value?.lifecycleScope?.launchWhenResumed {
                                updateData(
                                    accessToken = newAccessToken,
                                    exception = exception
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns without doing anything when there is no view model; with a token the reply arrives
     * through the healthRecordsConsent observer rather than here.
     */
    internal suspend fun getData(accessToken: String?, exception: AuthorizationException?) {
        val vm = userViewModel ?: return
        when {
            accessToken != null -> {
                // Retrieve the consent settings
                vm.getHealthRecordsConsent(
                    accessToken = accessToken,
                    fiscalNumber = vm.authorization.value?.fiscalNumber ?: ""
                )
            }
            else -> {
                Timber.tag(TAG).e(exception)

                // An invalid grant means the stored session cannot be refreshed, so the user is
                // logged out instead of being shown an error.
                if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception) {
                    userViewModel?.requestLogout()
                } else {

                    // The dialog is shown from a main-thread coroutine; its only button closes the
                    // dialog and finishes the whole activity.
                    MainScope().launch {
                        activity?.let { currentActivity ->
                            dialog = currentActivity.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.server_error_title,
                                message = R.string.server_error_message,
                                buttonText = R.string.ok_button,
                                callback = { dialog, _ ->
                                    dialog.dismiss()
                                    currentActivity.finishAfterTransition()
                                })
                        }
                    }
                }

                // Only the failure path dismisses progress here; on success the observer dismisses
                // it when the reply arrives.
                progress?.dismiss()
            }
        }
    }

    internal suspend fun updateData(accessToken: String?, exception: AuthorizationException?) {
        val vm = userViewModel ?: return
        when {
            // Without a view and without an activity the request is handled as a failure
            accessToken != null && (binding != null || activity != null) -> {

                // Example: binding is null but the activity exists, so the activity is finished
                // and the method returns without sending anything or setting updateInProgress.
                val consent = binding?.run {
                    // The flag is set only once a consent can be built, so onResume resends the
                    // update only for a request that actually started.
                    updateInProgress.set(true)
                    HealthRecordConsent(
                        treatment = treatmentSwitch.isChecked,
                        profilassiInt = profilassiIntSwitch.isChecked,
                        prevenzioneSSN = prevenzioneSSNSwitch.isChecked,
                        prevenzioneMDS = prevenzioneMDSSwitch.isChecked
                    )
                } ?: run {

                    activity?.let { ActivityCompat.finishAfterTransition(it) }
                    return
                }

                Timber.d(
                    "Sending updated consent values to backend: %s", consent.toString()
                )

                // Send the updated consent settings
                vm.setHealthRecordsConsent(
                    accessToken = accessToken,
                    fiscalNumber = vm.authorization.value?.fiscalNumber ?: "",
                    healthRecordConsent = consent
                )
            }
            else -> {
                Timber.tag(TAG).e(exception)

                // Same handling as in getData: an invalid grant logs the user out, and any other
                // failure shows the update error dialog from a main-thread coroutine.
                if (AuthorizationException.TokenRequestErrors.INVALID_GRANT == exception) {
                    userViewModel?.requestLogout()
                } else {

                    MainScope().launch {
                        showUpdateErrorDialog(fragment = this@HealthRecordsConsentManagementFragment)
                    }
                }

                progress?.dismiss()
            }
        }
    }

    companion object {

        /**
         * Class.toString() gives "class " followed by the fully qualified class name, and that
         * string is used as the log tag.
         */
        val TAG = HealthRecordsConsentManagementFragment::class.java.toString()

        /**
         * Use this factory method to create a new instance of this fragment.
         *
         * @return A new instance of fragment [HealthRecordsConsentManagementFragment].
         */
        @JvmStatic
        fun newInstance() =
            HealthRecordsConsentManagementFragment()
    }
}
