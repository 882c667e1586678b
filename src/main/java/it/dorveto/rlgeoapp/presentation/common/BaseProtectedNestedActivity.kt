/*
 * Runs a biometric re-unlock of a saved session for screens that need one, and sets up and tears
 * down the shared progress HUD and dialog. reloadUserToken asks BiometricHelper whether
 * cryptography is supported, showBiometricPrompt builds the prompt and its callbacks, and
 * launchBiometricPrompt starts it, bound to a decryption cipher on API 23 and later. On success,
 * the subclass's executeReloadAuthState runs off the main thread. Each error code maps to a dialog
 * whose button reports back through onErrorAction. The dialog field always holds the most recently
 * shown dialog, and three AtomicBoolean flags let onResume decide whether to finish the screen or
 * ask the user to confirm again.
 */
package it.dorveto.rlgeoapp.presentation.common

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import io.github.rupinderjeet.kprogresshud.KProgressHUD
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.SaluteLazioApplication
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.exceptions.SessionDecodeException
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.concurrent.atomic.AtomicBoolean
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import unnamed.LanguageUtils

/**
 * Also acts as a click listener, so any view it is attached to triggers back navigation.
 */
abstract class BaseProtectedNestedActivity: AppCompatActivity(),
    View.OnClickListener {

    /**
     * Replaced by every dialog helper below, and dismissed and cleared in onDestroy.
     */
    var dialog: AlertDialog? = null

    /**
     * Created in onCreate and set to null in onDestroy, so callers must handle null after
     * destruction.
     */
    var progress: KProgressHUD? = null
        protected set

    companion object {

        /**
         * Timber tag for every log line here; Class.toString yields the qualified name prefixed
         * with "class ".
         */
        internal val TAG = BaseProtectedNestedActivity::class.java.toString()
    }

    /**
     * Read in onResume; when true, the activity finishes after its exit transition.
     */
    val closeRequiredFlag = AtomicBoolean(false)

    protected abstract fun addCloseRequiredObserver()

    val forcedLogoutFlag = AtomicBoolean(false)

    protected abstract fun addForcedLogoutObserver()

    /**
     * Read in onResume; when true, startUserConfirmation runs each time the screen resumes.
     */
    val authenticationRequiredFlag = AtomicBoolean(false)

    protected abstract fun addAuthenticationRequiredObserver()

    /* ----- Override Activity methods ----- */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        LanguageUtils.updateLocale(this)
        // Only configured here, not shown: it spins indeterminately, cannot be cancelled by the
        // user and dims the background by half.
        progress = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getString(R.string.progress_label)).setCancellable(false)
            .setAnimationSpeed(1).setDimAmount(0.5f)
    }

    override fun onResume() {
        super.onResume()

        // finishAfterTransition does not return early, so if both flags are true the confirmation
        // below still starts on a finishing activity.
        if (closeRequiredFlag.get()) {
            ActivityCompat.finishAfterTransition(this)
        }

        if (authenticationRequiredFlag.get()) {
            startUserConfirmation()
        }
    }

    override fun onDestroy() {
        // Dismissed before super.onDestroy so no dialog or HUD outlives its window; nulling drops
        // the references to this activity.
        dialog?.dismiss()
        dialog = null
        progress?.dismiss()
        progress = null
        super.onDestroy()
    }

    /* ----- Protected methods ----- */

    protected abstract fun startUserConfirmation()

    override fun onClick(v: View?) {
        // Ignores which view was clicked; every registered view acts as a back button.
        onBackPressed()
    }

    protected fun showSessionExpiredDialog(action: (dialog: DialogInterface, which: Int) -> Unit) {
        // Launched on MainScope, whose dispatcher is Main, so the dialog is shown on the UI thread
        // even if the caller is on a background thread.
        MainScope().launch {
            dialog = showNeutralDialog(
                R.drawable.ic_info_outline_black,
                R.string.saved_auth_state_expired_title,
                R.string.generic_error_message,
                null,
                getString(
                    R.string.saved_auth_state_expired_message,
                    SaluteLazioApplication.refreshTokenDuration
                ),
                R.string.ok_button,
                false,
                action
            )
        }
    }

    /**
     * Step 1: when cryptography is supported the helper passes the allowed authenticators on to
     * the prompt; both failure callbacks go straight to onErrorAction.
     */
    protected fun reloadUserToken(onErrorAction: (errorCode: Int) -> Unit) {
        BiometricHelper.supportCryptography(
            this,
            { authenticators -> showBiometricPrompt(authenticators, onErrorAction) },
            onErrorAction,
            onErrorAction
        )
    }

    /**
     * Builds the prompt with three callbacks (success, a failed attempt, and a terminal error) and
     * hands it to launchBiometricPrompt together with prompt info for the same authenticators.
     */
    private fun showBiometricPrompt(
        authenticators: Int,
        onErrorAction: (errorCode: Int) -> Unit
    ) {
        //Step 2: Create and launch biometric prompt
        launchBiometricPrompt(
            BiometricHelper.createBiometricPrompt(
                this,
                { result ->
                    lifecycleScope.launchWhenResumed {
                        // launchWhenResumed defers the work until the screen is resumed; the
                        // decryption then runs on Dispatchers.Default, and await makes any
                        // exception rethrow inside this block.
                        withContext(Dispatchers.Default) {
                            async {
                                //Execute the action with the current security layout
                                try {
                                    // A null result means no decryption cipher was available; this
                                    // is handled like a decryption failure, which wipes the data
                                    // and finishes the screen once OK is pressed.
                                    executeReloadAuthState(result) ?: run {
                                        Timber.tag(TAG)
                                            .e(BiometricException("Decryption cipher is null"))
                                        showInternalCryptoErrorDialog { _, _ ->
                                            ActivityCompat.finishAfterTransition(this@BaseProtectedNestedActivity)
                                        }
                                    }
                                } catch (e: CancellationException) {
                                    // Rethrown so that coroutine cancellation, for example when
                                    // the lifecycle is destroyed, is not reported as a crypto
                                    // error.
                                    throw e
                                } catch (e: Exception) {
                                    // Any other failure from executeReloadAuthState, such as a
                                    // session decode or key error, is logged and ends the screen
                                    // the same way.
                                    Timber.tag(TAG)
                                        .e(BiometricException(e.message ?: "AuthState reload error"))
                                    showInternalCryptoErrorDialog { _, _ ->
                                        ActivityCompat.finishAfterTransition(this@BaseProtectedNestedActivity)
                                    }
                                }
                            }
                        }.await()
                    }
                },
                { Timber.tag(TAG).d("Biometric authentication failed") },
                { errorCode, _ ->
                    when (errorCode) {

                        // The timeout, lockout, missing-biometrics and unmatched-code branches all
                        // wipe the stored data right after showing their dialog, so a later retry
                        // must start from a fresh login.
                        BiometricPrompt.ERROR_TIMEOUT -> {
                            Timber.tag(TAG)
                                .d("Biometric authentication failed due to timeout")

                            dialog = showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.cryptography_authentication_failed_title,
                                R.string.cryptography_authentication_failed_message,
                                null,
                                null,
                                R.string.ok_button,
                                false,
                                { _, _ -> onErrorAction(errorCode) }
                            )
                            wipeData()
                        }

                        BiometricPrompt.ERROR_LOCKOUT,
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                            Timber.tag(TAG)
                                .d("Biometric authentication failed due to lockout")

                            dialog = showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.cryptography_authentication_failed_title,
                                R.string.cryptography_authentication_failed_message,
                                null,
                                null,
                                R.string.ok_button,
                                false,
                                { _, _ -> onErrorAction(errorCode) }
                            )
                            wipeData()
                        }

                        // The only branch that keeps the stored data: Retry restarts the whole
                        // flow from reloadUserToken with the same onErrorAction, and Cancel
                        // reports the code.
                        BiometricPrompt.ERROR_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        BiometricPrompt.ERROR_USER_CANCELED -> {
                            Timber.tag(TAG)
                                .d("User canceled biometric authentication")

                            dialog = showErrorDialog(
                                R.drawable.ic_error_outline,
                                R.string.cryptography_authentication_canceled_title,
                                R.string.cryptography_authentication_canceled_message,
                                null,
                                null,
                                R.string.retry_button,
                                R.string.cancel_button,
                                false,
                                { _, _ -> reloadUserToken(onErrorAction) },
                                { _, _ -> onErrorAction(errorCode) }
                            )
                        }

                        BiometricPrompt.ERROR_NO_BIOMETRICS,
                        BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                            Timber.tag(TAG)
                                .d("Biometric authentication failed due to removed biometrics")

                            dialog = showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.cryptography_authentication_no_biometric_title,
                                R.string.cryptography_authentication_no_biometric_message,
                                null,
                                null,
                                R.string.ok_button,
                                false,
                                { _, _ -> onErrorAction(errorCode) }
                            )
                            wipeData()
                        }

                        else -> {
                            Timber.tag(TAG)
                                .d("Biometric authentication failed due to generic error: $errorCode")

                            dialog = showNeutralDialog(
                                R.drawable.ic_error_outline,
                                R.string.cryptography_authentication_failed_title,
                                R.string.cryptography_authentication_failed_message,
                                null,
                                null,
                                R.string.ok_button,
                                false,
                                { _, _ -> onErrorAction(errorCode) }
                            )
                            wipeData()
                        }
                    }
                }
            ),
            BiometricHelper.createPromptInfo(this, authenticators)
        )
    }

    @Throws(
        SessionDecodeException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Subclasses decrypt and restore the session from the authentication result; returning null
     * signals that no cipher was available.
     */
    protected abstract suspend fun executeReloadAuthState(authenticationResult: BiometricPrompt.AuthenticationResult): Unit?

    private fun launchBiometricPrompt(
        biometricPrompt: BiometricPrompt,
        biometricPromptInfo: BiometricPrompt.PromptInfo
    ) {

        // Below API 23 the prompt is started without a CryptoObject, so the result passed to
        // executeReloadAuthState carries no cipher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A null cipher from the helper leads to the internal error dialog instead of the
                // prompt.
                BiometricHelper.getDecryptionCipher(this)?.let { cipher ->
                    biometricPrompt.authenticate(
                        biometricPromptInfo,
                        BiometricPrompt.CryptoObject(cipher)
                    )
                } ?: run {
                    Timber.tag(TAG).e(BiometricException("Decryption cipher is null"))
                    showInternalCryptoErrorDialog { _, _ ->
                        ActivityCompat.finishAfterTransition(this)
                    }
                }
            } catch (e: KeyPermanentlyInvalidatedException) {
                // Thrown by the keystore when the key has been invalidated, for example after
                // biometric enrollment changes; the encrypted data can no longer be decrypted, so
                // it is wiped first.
                Timber.tag(TAG).e(BiometricException("Key permanently invalidated"))
                wipeData()

                MainScope().launch {
                    dialog = showNeutralDialog(
                        R.drawable.ic_error_outline,
                        R.string.cryptography_authentication_biometric_invalidated_title,
                        R.string.cryptography_authentication_biometric_invalidated_message,
                        null,
                        null,
                        R.string.ok_button,
                        false
                    ) { _, _ -> ActivityCompat.finishAfterTransition(this@BaseProtectedNestedActivity) }
                }
            } catch (e: Exception) {
                // Any other cipher setup failure is logged with its message, or with a fallback
                // text when the message is null.
                Timber.tag(TAG)
                    .e(BiometricException(e.message ?: "Cipher initialization error"))
                showInternalCryptoErrorDialog { _, _ ->
                    ActivityCompat.finishAfterTransition(this)
                }
            }
        } else {
            biometricPrompt.authenticate(biometricPromptInfo)
        }
    }

    /**
     * Must delete the stored session data; it is called from every failure path that cannot be
     * recovered by retrying.
     */
    protected abstract fun wipeData()

    /**
     * The default action does nothing, so the dialog then only closes; callers in this class pass
     * an action that finishes the activity.
     */
    fun showInternalCryptoErrorDialog(action: (dialog: DialogInterface, which: Int) -> Unit =
                                          { _, _ -> }) {
        // Data is wiped synchronously before the dialog is even queued, so it is gone whether or
        // not the user presses OK.
        wipeData()
        MainScope().launch {
            dialog = showNeutralDialog(
                R.drawable.ic_error_outline,
                R.string.session_reload_error_title,
                R.string.session_reload_error_message,
                null,
                null,
                R.string.ok_button,
                false,
                action
            )
        }
    }
}
