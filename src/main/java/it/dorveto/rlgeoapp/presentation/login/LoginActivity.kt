/*
 * Hosts the login fragment and watches the user's authorization state. Once authorization
 * succeeds, it asks for biometric or device-credential authentication so the resulting AuthState
 * can be encrypted and saved, then finishes. The flags wasAuthorized, hasPendingAuthentication and
 * enrollmentShown are shared by the lifecycle callbacks, the state observer and the prompt
 * callbacks. These flags decide whether a resume shows the prompt again or re-checks enrollment
 * after a detour to the system settings. The dialog field records the open alert, so onResume
 * never stacks a prompt on top of it.
 */
package it.dorveto.rlgeoapp.presentation.login

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.databinding.ActivityLoginBinding
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.extensions.AUTHENTICATION_ERROR_DELAY
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.common.BaseNestedActivity
import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * @see BaseNestedActivity
 */
class LoginActivity : BaseNestedActivity() {

    companion object {

        /**
         * Builds an explicit intent for this activity; the caller decides how to start it.
         */
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, LoginActivity::class.java)

        /**
         * Class.toString prefixes the name with "class ", so the tag reads "class
         * it.dorveto.rlgeoapp.presentation.login.LoginActivity"; it is used only as the Timber log
         * tag here.
         */
        internal val TAG = LoginActivity::class.java.toString()

    }

    /**
     * Set at the end of onCreate and cleared in onDestroy, so the observer reaches it only through
     * a null-safe let.
     */
    internal var binding: ActivityLoginBinding? = null

    /**
     * Assigned first in onCreate; every use goes through a safe call, so a null model silently
     * skips loading, saving and clearing.
     */
    internal var userViewModel: UserViewModel? = null

    /**
     * Three-valued: null means no state has been collected yet, which is what makes the first
     * unauthorized emission show the login fragment instead of finishing.
     */
    internal var wasAuthorized: Boolean? = null

    /**
     * Bound to the main looper so delayed error dialogs run on the UI thread even when requested
     * from a background coroutine.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * True while the enrollment dialog or the settings screen it opens is in front; onResume
     * consumes it once with getAndSet to re-check support.
     */
    private val enrollmentShown = AtomicBoolean(false)

    /**
     * Set when cryptography support is confirmed, just before the save flow starts; onResume uses
     * it to show the prompt again, and the observer uses it to decide whether deauthorization
     * finishes immediately.
     */
    internal val hasPendingAuthentication = AtomicBoolean(false)

    /*------------------------------------------------------------------------------------------*/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Obtained before the observer is added, because the observer reads userViewModel as soon
        // as the activity resumes.
        userViewModel = getViewModel<UserViewModel>()
        val binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.topBar) // Required to use Toolbar as ActionBar
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }
        // Passing the activity itself as the navigation listener requires it to be a
        // View.OnClickListener, which it must get through BaseNestedActivity.
        binding.topBar.setNavigationOnClickListener(this)
        this.binding = binding
        // Added last so the binding the observer needs for the fragment transaction is already
        // stored.
        addAuthenticationStateObserver()
    }

    /*------------------------------------------------------------------------------------------*/

    override fun onResume() {
        super.onResume()
        // Skips all work while a dialog is open, so returning with an alert on screen does not
        // start a second prompt or support check.
        if (dialog?.isShowing != true) {
            // Shows the prompt again when a save is pending and no enrollment detour happened;
            // after the enrollment dialog, enrollmentShown is true, so control falls to the next
            // branch, which resets the flag and runs the support check once.
            if (hasPendingAuthentication.get() && !enrollmentShown.get()) {
                showBiometricPrompt()
            } else if (enrollmentShown.getAndSet(false)) {
                // The enrollment alert dialog was shown before: check the cryptography support again
                BiometricHelper.supportCryptography(
                        context = this,
                        onSuccess = { authenticators -> requestAuthStateSaving(authenticators) },
                        onError = { ActivityCompat.finishAfterTransition(this) },
                        onEnrollmentRequired = { authenticators ->
                            enrollmentShown.set(true)
                            dialog = showErrorDialog(
                                    icon = R.drawable.ic_info_outline_black,
                                    title = R.string.cryptography_authentication_enrollment_title,
                                    message = R.string.cryptography_authentication_enrollment_message,
                                    positiveButtonText = R.string.configure_button,
                                    negativeButtonText = R.string.cancel_button,
                                    positiveAction = { _, _ ->
                                        try {
                                            // Open the enrollment settings for the corresponding authenticator types
                                            startActivity(BiometricHelper.newEnrollmentIntent(context = this, authenticators = authenticators))
                                            // Clearing the reference makes dialog?.isShowing
                                            // evaluate to null when the user comes back from
                                            // settings, so onResume proceeds with the check.
                                            dialog = null
                                        } catch (ex: Exception) {
                                            // Settings navigation error
                                            Timber.tag(TAG).e(ex)
                                            // Any failure to open the settings screen ends the
                                            // login flow instead of leaving the user on an
                                            // unusable dialog.
                                            ActivityCompat.finishAfterTransition(this)
                                        }
                                    },
                                    negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(this) }
                            )
                        }
                )
            }
        }
    }

    /*------------------------------------------------------------------------------------------*/

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        binding = null
        super.onDestroy()
    }

    /*------------------------------------------------------------------------------------------*/

    /**
     * Shows the prompt to request biometric authentication from the user.
     */
    internal fun showBiometricPrompt() {
        // Three outcomes: supported authenticators start the save, an error finishes the activity,
        // and missing enrollment offers the settings screen; the enrollment branch matches the one
        // in onResume.
        BiometricHelper.supportCryptography(
                context = this,
                onSuccess = { authenticators ->
                    hasPendingAuthentication.set(true)
                    requestAuthStateSaving(authenticators)
                },
                onError = { ActivityCompat.finishAfterTransition(this) },
                onEnrollmentRequired = { authenticators ->
                    // Device without biometric authenticators enrolled in the OS security settings
                    // Show an enrollment alert dialog
                    enrollmentShown.set(true)
                    dialog = showErrorDialog(
                            icon = R.drawable.ic_info_outline_black,
                            title = R.string.cryptography_authentication_enrollment_title,
                            message = R.string.cryptography_authentication_enrollment_message,
                            positiveButtonText = R.string.configure_button,
                            negativeButtonText = R.string.cancel_button,
                            positiveAction = { _, _ ->
                                try {
                                    // Open the enrollment settings for the corresponding authenticator types
                                    startActivity(BiometricHelper.newEnrollmentIntent(context = this, authenticators = authenticators))
                                    // Nulled so the resume check after returning from settings is
                                    // not blocked by a stale dialog reference.
                                    dialog = null
                                } catch (ex: Exception) {
                                    // Settings navigation error
                                    Timber.tag(TAG).e(ex)
                                    ActivityCompat.finishAfterTransition(this)
                                }
                            },
                            negativeAction = { _, _ -> ActivityCompat.finishAfterTransition(this) }
                    )
                }
        )
    }

    /*------------------------------------------------------------------------------------------*/

    /**
     * Adds an observer to listen to authentication state changes.
     */
    private fun addAuthenticationStateObserver() {
        // launchWhenResumed suspends this block while the activity is below RESUMED, so no
        // fragment transaction or prompt is attempted in the background.
        lifecycleScope.launchWhenResumed {
            progress?.show()
            // The first user state is emitted once the provider's configuration is loaded: load it if nothing has yet.
            runCatching { userViewModel?.getAuthState() }
            // If the view model or its flow is null, nothing is collected and the progress
            // indicator stays shown.
            userViewModel?.userFlow?.let { userFlow ->
                userFlow.collect { state ->
                    // Use the last authorization state to take action only when there is a change of state
                    if (state.isAuthorized != wasAuthorized) {
                        // Inside the outer check the values differ, so this branch is taken
                        // exactly when the new state is unauthorized; for example, null→false
                        // shows the fragment, true→false finishes, and null→true or false→true
                        // goes to the prompt branch.
                        if (wasAuthorized == state.isAuthorized || !state.isAuthorized) {
                            // The first unauthorized emission shows the fragment; a later one
                            // means the user lost authorization.
                            if (wasAuthorized == null) {
                                // Show the login fragment to allow users to authorize themselves
                                binding?.let { safeBinding ->
                                    supportFragmentManager
                                            .beginTransaction()
                                            .replace(safeBinding.navHostFragment.id, LoginFragment.newInstance(), LoginFragment.TAG)
                                            .commit()
                                }
                            } else {
                                if (!hasPendingAuthentication.get()) {
                                    // User deauthorized while the authentication activity wasn't even started: finish immediately the login activity
                                    ActivityCompat.finishAfterTransition(this@LoginActivity)
                                }
                                // else: user deauthorized while the authentication activity was started: the activity will finish as soon as the biometric prompt callback is executed
                            }
                        } else {
                            // User has successfully made authorization
                            progress?.show()
                            // Save the timestamp of login
                            userViewModel?.setLoginTimestamp()
                            // Request the authentication state saving through the biometric prompt
                            showBiometricPrompt()
                        }
                        // Recorded after acting so the next emission is compared with this one;
                        // repeated identical states are ignored.
                        wasAuthorized = state.isAuthorized
                    }
                }
            }
        }
    }

    /*------------------------------------------------------------------------------------------*/

    /**
     * Requests authentication state saving.
     *
     * @param authenticators Set of supported authenticators.
     */
    private fun requestAuthStateSaving(authenticators: Int) {
        // Fetches the AuthState on the Default dispatcher and then resumes on the lifecycle
        // scope's main dispatcher to save or finish.
        lifecycleScope.launch {
            val authState: AuthState? = withContext(Dispatchers.Default) {
                async { userViewModel?.getAuthState() }
            }.await()
            // Without a state there is nothing to encrypt, so the activity closes without
            // prompting.
            if (authState != null) {
                saveAuthState(authState, authenticators)
            } else {
                ActivityCompat.finishAfterTransition(this@LoginActivity)
            }
        }
    }

    /*------------------------------------------------------------------------------------------*/

    /**
     * Saves the given authentication state.
     *
     * @param authState Authentication state.
     * @param authenticators Set of supported authenticators.
     */
    private fun saveAuthState(authState: AuthState, authenticators: Int) {
        // The success callback encrypts and saves the state; the error callback maps each prompt
        // error code to finishing, a dialog or just logging.
        val biometricPrompt = BiometricHelper.createBiometricPrompt(
                activity = this,
                onSuccess = { authenticationResult ->
                    lifecycleScope.launch {
                        withContext(Dispatchers.Default) {
                            async {
                                // A cipher is present only when the prompt was authenticated with
                                // a CryptoObject; device-credential and pre-API-23 authentications
                                // fall to the run branch, which creates its own encryption cipher.
                                authenticationResult.cryptoObject?.cipher?.let { cipher ->
                                    // Biometrics
                                    val result = withContext(Dispatchers.Default) {
                                        async {
                                            try {
                                                // Any exception from saving is logged and turned
                                                // into false, so a failed save shows the error
                                                // dialog instead of crashing.
                                                userViewModel?.saveAuthState(authState, cipher, true)
                                                true
                                            } catch (ex: Exception) {
                                                Timber.tag(TAG).e(ex)
                                                false
                                            }
                                        }
                                    }.await()
                                    if (result) {
                                        ActivityCompat.finishAfterTransition(this@LoginActivity)
                                    } else {
                                        showSavingErrorDialog()
                                    }
                                } ?: run {
                                    // Device credentials
                                    try {
                                        // Encryption cipher
                                        BiometricHelper.getEncryptionCipher(context = this@LoginActivity)?.let { cipher ->
                                            val result = withContext(Dispatchers.Default) {
                                                async {
                                                    try {
                                                        userViewModel?.saveAuthState(authState, cipher, true)
                                                        true
                                                    } catch (ex: Exception) {
                                                        Timber.tag(TAG).e(ex)
                                                        false
                                                    }
                                                }
                                            }.await()
                                            if (result) {
                                                ActivityCompat.finishAfterTransition(this@LoginActivity)
                                            } else {
                                                showSavingErrorDialog()
                                            }
                                        } ?: ActivityCompat.finishAfterTransition(this@LoginActivity)
                                    } catch (ex: Exception) {
                                        // The cause is wrapped in BiometricException, falling back
                                        // to a fixed message when the exception has none.
                                        Timber.tag(TAG).e(BiometricException(ex.message ?: "Cipher initialization error"))
                                        showSavingErrorDialog()
                                    }
                                }
                            }
                        }.await()
                    }
                },
                onFailed = {
                    Timber.tag(TAG).d("Biometric authentication failed")
                },
                onError = { code, _ ->
                    when (code) {
                        // A system cancel only logs; hasPendingAuthentication stays true, so the
                        // next onResume shows the prompt again.
                        BiometricPrompt.ERROR_CANCELED -> {
                            Timber.tag(TAG).d("Biometric authentication canceled by the OS")
                        }
                        // An explicit cancel clears any saved state and ends with the canceled
                        // dialog, whose OK button finishes the activity.
                        BiometricPrompt.ERROR_USER_CANCELED, BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                            Timber.tag(TAG).d("User canceled biometric authentication")
                            userViewModel?.clearSavedAuthState()
                            showEnrollmentCanceledDialog()
                        }
                        // Timeout, lockout and unlisted codes all show the error dialog after
                        // AUTHENTICATION_ERROR_DELAY rather than at once.
                        BiometricPrompt.ERROR_TIMEOUT -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to timeout")
                            // Show the error dialog after a short delay
                            showSavingErrorDialog(true)
                        }
                        BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to lockout")
                            // Biometric prompt attempts exceeded the limit allowed by the sensor
                            // Show the error dialog after a short delay
                            showSavingErrorDialog(true)
                        }
                        // Saved state and keys are cleared only when the view model exists; the
                        // dialog then finishes the activity on OK.
                        BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to removed biometrics")
                            userViewModel?.let {
                                it.clearSavedAuthState()
                                BiometricHelper.clearKeys()
                            }
                            dialog = showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.cryptography_authentication_no_biometric_title,
                                    message = R.string.cryptography_authentication_no_biometric_message,
                                    buttonText = R.string.ok_button,
                                    callback = { _, _ -> ActivityCompat.finishAfterTransition(this) }
                            )
                        }
                        // Without authentication hardware nothing can be saved, so the activity
                        // closes without a dialog.
                        BiometricPrompt.ERROR_HW_NOT_PRESENT -> {
                            // The device has no authentication hardware
                            Timber.tag(TAG).d("Biometric authentication failed due missing hardware")
                            ActivityCompat.finishAfterTransition(this)
                        }
                        else -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to generic error $code")
                            showSavingErrorDialog(true)
                        }
                    }
                }
        )

        // The prompt accepts the same authenticator set that the support check returned.
        val promptInfo = BiometricHelper.createPromptInfo(
                activity = this,
                authenticators = authenticators,
                titleId = R.string.cryptography_prompt_info_title,
                messageId = R.string.cryptography_prompt_save_info_description
        )

        // MainScope is not tied to the activity lifecycle, so authentication is started on the
        // main thread even if the lifecycle scope has stopped.
        MainScope().launch {
            // From API 23 the prompt wraps a fresh encryption cipher in a CryptoObject; on older
            // versions it authenticates without one, so the success result has no cipher and
            // saving goes through the device-credential branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Biometric prompt and cryptographic object
                try {
                    // A null cipher skips the prompt and shows the error dialog immediately.
                    BiometricHelper.getEncryptionCipher(context = this@LoginActivity)?.let {
                        biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(it))
                    } ?: showSavingErrorDialog()
                } catch (ex: Exception) {
                    Timber.tag(TAG).e(BiometricException(ex.message ?: "Cipher initialization error"))
                    showSavingErrorDialog()
                }
            } else {
                // Biometric prompt only
                biometricPrompt.authenticate(promptInfo)
            }
        }
    }

    /*------------------------------------------------------------------------------------------*/

    /**
     * Shows an alert dialog which alerts the user that enrollment is canceled.
     */
    private fun showEnrollmentCanceledDialog() {
        // Launched on MainScope because this runs from prompt callbacks, and dialogs must be
        // created on the main thread.
        MainScope().launch {
            dialog = this@LoginActivity.showNeutralDialog(
                    icon = R.drawable.ic_error_outline,
                    title = R.string.cryptography_authentication_enrollment_canceled_title,
                    message = R.string.cryptography_authentication_enrollment_canceled_message,
                    buttonText = R.string.ok_button,
                    callback = { _, _ -> ActivityCompat.finishAfterTransition(this@LoginActivity) }
            )
        }
    }

    /*------------------------------------------------------------------------------------------*/

    /**
     * Shows an alert dialog which alerts the user about a saving error and closes the activity.
     */
    private fun showSavingErrorDialog(delayed: Boolean = false) {
        // The delay is AUTHENTICATION_ERROR_DELAY when delayed is true, otherwise 0; even 0 moves
        // creation onto the main looper, and pending posts are dropped in onDestroy.
        handler.postDelayed({
            dialog = showNeutralDialog(
                    icon = R.drawable.ic_error_outline,
                    title = R.string.session_save_error_title,
                    message = R.string.session_save_error_message,
                    buttonText = R.string.ok_button,
                    callback = { _, _ -> ActivityCompat.finishAfterTransition(this) }
            )
        }, if (delayed) Long.AUTHENTICATION_ERROR_DELAY else 0L)
    }

}
