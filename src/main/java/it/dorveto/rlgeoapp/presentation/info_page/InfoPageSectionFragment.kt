/*
 * Restores a saved user session behind biometric authentication, as the base for info-page section
 * fragments. checkSavedSession asks the host MainActivity to reload the session and, if the view
 * model holds a valid token, calls reloadUserToken. That lets BiometricHelper choose
 * authenticators and calls showBiometricPrompt, which builds the prompt and hands it to
 * launchBiometricPrompt to authenticate with a decryption cipher. A success goes to
 * InfoPageBiometricRetryRunner. Each error code leads to a retry dialog, a reset of saved auth
 * state and keys, or a delayed failure dialog.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.extensions.AUTHENTICATION_ERROR_DELAY
import it.dorveto.rlgeoapp.extensions.showErrorDialog
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import it.dorveto.rlgeoapp.presentation.MainActivity
import it.dorveto.rlgeoapp.presentation.common.BaseProtectedFragment
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

abstract class InfoPageSectionFragment : BaseProtectedFragment {

    constructor() : super()

    constructor(@LayoutRes contentLayoutId: Int) : super(contentLayoutId)

    companion object {
        // Class.toString puts "class " before the qualified name, so log lines under this tag
        // carry that prefix.
        val TAG = InfoPageSectionFragment::class.java.toString()
    }

    /**
     * Set only in onViewCreated; every use goes through ?., so calls made earlier skip their
     * view-model work instead of failing.
     */
    internal var infoPageViewModel: InfoPageViewModel? = null
    /**
     * onResume acts only when this is exactly true, so null behaves like false.
     */
    protected var wasAuthorized: Boolean? = null
    /**
     * Must be true together with wasAuthorized for onResume to rerun InfoPageResumeAsync.
     */
    protected val loaded: AtomicBoolean = AtomicBoolean(false)
    protected val logoutRequested = AtomicBoolean(false)
    internal val externalRequested = AtomicBoolean(true)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resolved through Koin, so the instance comes from the dependency graph rather than being
        // built here.
        infoPageViewModel = getViewModel<InfoPageViewModel>()
    }

    override fun onResume() {
        super.onResume()
        if (wasAuthorized == true && loaded.get()) {
            // launchWhenResumed suspends the block while the view lifecycle is below RESUMED, and
            // the block is cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                withContext(Dispatchers.Default) {
                    // start's result is awaited after leaving the Default context, so this
                    // coroutine waits until the resume work completes.
                    InfoPageResumeAsync(this@InfoPageSectionFragment).start(this)
                }.await()
            }
        }
    }

    protected fun checkSavedSession() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // Both checks must pass: the activity must reload the session and the view model must
            // hold a token; a missing activity or view model ends the check with no dialog.
            if (((activity as? MainActivity)?.tryReloadUserSession() == true) &&
                infoPageViewModel?.hasUserToken() == true
            ) {
                // Here the view model is known to exist, so else covers only an invalid session.
                when (infoPageViewModel?.isSessionValid()) {
                    true -> reloadUserToken()
                    else -> MainScope().launch {
                        showSavedAuthExpiredDialog()
                    }
                }
            }
        }
    }

    internal fun reloadUserToken() {

        val activity = activity as? AppCompatActivity ?: return
        // Only the first callback receives the authenticators; both other outcomes just drop the
        // saved auth state.
        BiometricHelper.supportCryptography(activity,
            ::showBiometricPrompt,
            { infoPageViewModel?.clearSavedAuthState() },
            { infoPageViewModel?.clearSavedAuthState() }
        )
    }

    private fun showBiometricPrompt(authenticators: Int) {

        val activity = activity as? AppCompatActivity ?: return

        launchBiometricPrompt(
            BiometricHelper.createBiometricPrompt(
                activity,
                onSuccess = { result ->
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        // Waits for RESUMED because the prompt callback can arrive while the
                        // fragment is paused.
                        InfoPageBiometricRetryRunner(result, activity, this@InfoPageSectionFragment).run()
                    }
                },
                onFailed = BiometricFailureLogger,
                onError = { code, _ ->
                    when(code) {
                        // Timeouts, lockouts and unknown codes share the same delayed failure
                        // path.
                        BiometricPrompt.ERROR_TIMEOUT -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to timeout")
                            onRecoverableErrorAction(true)
                        }
                        // With no enrolled biometrics or device credential, the stored state can't
                        // be unlocked, so it is dropped with the keys.
                        BiometricPrompt.ERROR_NO_BIOMETRICS,
                        BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to removed biometrics")
                            this@InfoPageSectionFragment.dialog = activity.showNeutralDialog(
                                    icon = R.drawable.ic_error_outline,
                                    title = R.string.cryptography_authentication_no_biometric_title,
                                    message = R.string.cryptography_authentication_no_biometric_message,
                                    buttonText = R.string.ok_button,
                                    callback = BiometricDismissListener
                                )
                            // Keys are cleared inside run, so they survive if the view model is
                            // null.
                            infoPageViewModel?.run {
                                clearSavedAuthState()
                                BiometricHelper.clearKeys()
                            }
                        }
                        BiometricPrompt.ERROR_LOCKOUT,
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to lockout")
                            onRecoverableErrorAction(true)
                        }
                        // Every cancel variant offers retry, wired to ReloadTokenOnClick, or
                        // cancel, wired to FinishActivityOnClick.
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON,
                        BiometricPrompt.ERROR_CANCELED -> {
                            Timber.tag(TAG).d("User canceled biometric authentication")
                            this@InfoPageSectionFragment.dialog = activity.showErrorDialog(
                                    title = R.string.cryptography_authentication_canceled_title,
                                    message = R.string.cryptography_authentication_canceled_message,
                                    positiveButtonText = R.string.retry_button,
                                    negativeButtonText = R.string.cancel_button,
                                    positiveAction = ReloadTokenOnClick(this@InfoPageSectionFragment),
                                    negativeAction = FinishActivityOnClick(activity)
                                )
                        }
                        else -> {
                            Timber.tag(TAG).d("Biometric authentication failed due to generic error: $code")
                            onRecoverableErrorAction(true)
                        }
                    }
                }),
            promptInfo = BiometricHelper.createPromptInfo(activity, authenticators)
        )
    }

    private fun launchBiometricPrompt(
        biometricPrompt: BiometricPrompt,
        promptInfo: BiometricPrompt.PromptInfo
    ) {

        val activity = activity ?: return

        // From API 23 the prompt is bound to a cipher through a CryptoObject; older versions
        // authenticate with no crypto object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A null cipher falls through ?: to build a FinishActivityOnDismiss and pass it as
                // the dialog action.
                BiometricHelper.getDecryptionCipher(activity)?.also { cipher ->
                    biometricPrompt.authenticate(promptInfo, BiometricPrompt.CryptoObject(cipher))
                } ?: FinishActivityOnDismiss(activity).also {
                    Timber.tag(TAG).e(BiometricException("Decryption cipher is null"))
                    showInternalCryptoErrorDialog(it)
                }
            } catch (invalidKeyEx: KeyPermanentlyInvalidatedException) {
                // Thrown when the key is no longer usable, for example after the enrolled
                // biometrics change, so saved state and keys are reset.
                Timber.tag(TAG).e(BiometricException("Key permanently invalidated"))
                infoPageViewModel?.run {
                    clearSavedAuthState()
                    BiometricHelper.clearKeys()
                }
                this@InfoPageSectionFragment.dialog = this.activity?.showNeutralDialog(
                        icon = R.drawable.ic_error_outline,
                        title = R.string.cryptography_authentication_biometric_invalidated_title,
                        message = R.string.cryptography_authentication_biometric_invalidated_title,
                        buttonText = R.string.ok_button,
                        callback = CryptoErrorDismissListener
                    )
            } catch (ex: Exception) {
                // Any other cipher setup failure shows the generic crypto error dialog, using
                // FinishActivityOnDismiss2 as its action.
                Timber.tag(TAG).e(BiometricException(ex.message ?: "Cipher initialization error"))
                showInternalCryptoErrorDialog(FinishActivityOnDismiss2(activity))
            }
        }
        else biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Clears saved state and keys before showing the dialog; the default click action is
     * NoOpDialogClick2.
     */
    internal fun showInternalCryptoErrorDialog(action: (dialog: DialogInterface, which: Int) -> Unit = NoOpDialogClick2) {
        infoPageViewModel?.run {
            clearSavedAuthState()
            BiometricHelper.clearKeys()
        }

        // Launched on MainScope so the dialog is shown on the main thread even when called from a
        // background context.
        MainScope().launch {
            this@InfoPageSectionFragment.dialog = activity?.showNeutralDialog(
                    icon = R.drawable.ic_error_outline,
                    title = R.string.session_reload_error_title,
                    message = R.string.session_reload_error_message,
                    buttonText = R.string.ok_button,
                    callback = action
                )
        }
    }

    private fun onRecoverableErrorAction(delayed: Boolean) {
        // The recoverable-error work runs in the background and the dialog below does not wait for
        // it to finish.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Default) {
                startRecoverableErrorAsync(this)
            }.await()
        }

        // With delayed true the dialog is posted after AUTHENTICATION_ERROR_DELAY ms; with false
        // it is posted with 0 delay, on a later turn of the handler's looper.
        handler.postDelayed({

            this@InfoPageSectionFragment.dialog = activity?.showNeutralDialog(
                    icon = R.drawable.ic_error_outline,
                    title = R.string.cryptography_authentication_failed_title,
                    message = R.string.cryptography_authentication_failed_message,
                    buttonText = R.string.ok_button,
                    callback = NoOpDialogClick3
                )

        }, if (delayed) Long.AUTHENTICATION_ERROR_DELAY else 0L)
    }

}
