/*
 * Base fragment for the contacts sections that restores a saved user session behind biometric
 * authentication. checkSavedSession asks the hosting MainActivity and the view model whether a
 * token exists and is valid. If it is, reloadUserToken checks cryptography support,
 * showBiometricPrompt builds the prompt and its callbacks, and launchBiometricPrompt runs it,
 * bound to a decryption cipher where the API level allows. A successful prompt hands its result to
 * reloadAuthState. Errors either offer a retry, schedule a recoverable-error dialog, or clear the
 * saved auth state and keys. The view model is assigned in onViewCreated, and until then every ?.
 * call on it is skipped.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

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

abstract class ContattiSectionFragment: BaseProtectedFragment {

    companion object {
        /**
         * Class.toString yields the class name prefixed with "class ", and this string tags every
         * Timber log line below.
         */
        val TAG: String = ContattiSectionFragment::class.java.toString()
    }

    protected val loaded = AtomicBoolean(false)
    protected val logoutRequested = AtomicBoolean(false)
    internal val externalRequested = AtomicBoolean(true)
    internal var contattiSectionViewModel: ContattiUtiliViewModel ? = null
    /**
     * Null means not yet known; onResume compares with true, so it treats both null and false as
     * not authorized.
     */
    protected var wasAuthorized: Boolean ? = null

    constructor(): super()

    constructor(@LayoutRes layout: Int): super(layout)

    override fun onViewCreated(view: View, savedInstanceState: Bundle ? ) {

        super.onViewCreated(view, savedInstanceState)

        // Resolved through Koin and kept in a field so the biometric callbacks and dialog paths
        // below can reach the view model.
        contattiSectionViewModel = getViewModel()
    }

    override fun onResume() {

        super.onResume()

        // Re-checks the session each time the fragment returns to the foreground, but only once
        // the section has loaded and authorization was granted. launchWhenResumed suspends the
        // block while the view is below RESUMED, and the check runs on Dispatchers.Default with
        // its result awaited.
        if (wasAuthorized == true && loaded.get()) viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.Default) { startSessionCheck(this) }.await()
        }
    }

    protected fun checkSavedSession() {
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {

            // Returns quietly unless MainActivity reports that it reloaded the session and a user
            // token is stored; a host that is not MainActivity, or a null view model, makes the
            // comparison fail and ends here.
            if ((activity as? MainActivity) ?.tryReloadUserSession() != true || contattiSectionViewModel?.hasUserToken() != true) {
                return@launchWhenResumed
            } else if (contattiSectionViewModel ?.isSessionValid() == true) {
                reloadUserToken()
                return@launchWhenResumed
            }

            // Reached only when a token exists but the session is not valid; the dialog is posted
            // on the main dispatcher.
            MainScope().launch { showSavedAuthStateExpiredDialog() }
        }
    }

    /**
     * Proceeds only in an AppCompatActivity host. The integer passed to onSuccess becomes the
     * allowed authenticators for the prompt, and both failure callbacks drop the saved auth state
     * instead of prompting.
     */
    internal fun reloadUserToken() {
        (activity as? AppCompatActivity) ?.let { activity ->
            BiometricHelper.supportCryptography(
                activity,
                onSuccess = { showBiometricPrompt(it) },
                onError = { contattiSectionViewModel?.clearSavedAuthState() },
                onEnrollmentRequired = { contattiSectionViewModel?.clearSavedAuthState() }
            )
        }
    }

    private fun showBiometricPrompt(allowedAuthenticators: Int) = (activity as? AppCompatActivity) ?.let { activity ->
        launchBiometricPrompt(
            biometricPrompt = BiometricHelper.createBiometricPrompt(
                activity,
                onSuccess = {
                    viewLifecycleOwner.lifecycleScope.launchWhenResumed {

                        // Deferred until the view lifecycle is resumed, because the prompt result
                        // can arrive while the fragment is paused.
                        reloadAuthState(it, activity)
                    }
                },
                onFailed = BiometricPromptFailedCallback,
                onError = { code, _ ->
                    when (code)  {
                        // Não teve êxito no reconhecimento biométrico, mas poderá tentar novamente
                        BiometricPrompt.ERROR_CANCELED,
                        BiometricPrompt.ERROR_USER_CANCELED,
                        BiometricPrompt.ERROR_NEGATIVE_BUTTON -> {
                            // Cancel codes keep the saved state. The dialog lets the user retry
                            // through BiometricReloadTokenListener with this fragment, or cancel
                            // through BiometricFinishActivityListener.
                            Timber
                                .tag(TAG)
                                .d("User canceled biometric authentication")
                            this@ContattiSectionFragment.dialog = activity.showErrorDialog(
                                title = R.string.cryptography_authentication_canceled_title,
                                message = R.string.cryptography_authentication_canceled_message,
                                positiveButtonText = R.string.retry_button,
                                negativeButtonText = R.string.cancel_button,
                                positiveAction = BiometricReloadTokenListener(this@ContattiSectionFragment),
                                negativeAction = BiometricFinishActivityListener(activity)
                            )
                        }
                        // Quando o usuário errar várias vezes
                        BiometricPrompt.ERROR_LOCKOUT,
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                            Timber
                                .tag(TAG)
                                .d("Biometric authentication failed due to lockout")
                            // Lockout keeps the saved state and goes through the delayed
                            // recoverable-error path.
                            onRecoverableErrorAction(true)
                        }
                        // Biometria foi removida do aparelho do usuário
                        BiometricPrompt.ERROR_NO_BIOMETRICS,
                        BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                            Timber
                                .tag(TAG)
                                .d("Biometric authentication failed due to removed biometrics")
                            this@ContattiSectionFragment.dialog = activity.showNeutralDialog(
                                icon = R.drawable.ic_error_outline,
                                title = R.string.cryptography_authentication_no_biometric_title,
                                message = R.string.cryptography_authentication_no_biometric_message,
                                buttonText = R.string.ok_button,
                                callback = BiometricNoOpListener
                            )
                            // Only this branch of onError drops saved state and keys. Both calls
                            // sit inside let, so neither runs when the view model is null.
                            contattiSectionViewModel?.let {
                                it.clearSavedAuthState()
                                BiometricHelper.clearKeys()
                            }
                        }
                        // Tempo limite da autenticação esgotado
                        BiometricPrompt.ERROR_TIMEOUT -> {
                            Timber
                                .tag(TAG)
                                .d("Biometric authentication failed due to timeout")
                            onRecoverableErrorAction(true)
                        }
                        // Erro genérico
                        else -> {
                            Timber
                                .tag(TAG)
                                .d("Biometric authentication failed due to generic error: $code")
                            // Any code not listed above, such as a hardware error, ends in the
                            // same recoverable path as lockout and timeout.
                            onRecoverableErrorAction(true)
                        }
                    }
                }
            ),
            biometricPromptInfo = BiometricHelper.createPromptInfo(
                activity,
                allowedAuthenticators
            )
        )
    }

    private fun launchBiometricPrompt(
        biometricPrompt: BiometricPrompt,
        biometricPromptInfo: BiometricPrompt.PromptInfo
    ) = activity ?.let { activity ->

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the prompt is bound to a decryption cipher through a CryptoObject; below
            // that, the else branch authenticates without one.
            try {
                BiometricHelper
                    .getDecryptionCipher(activity)
                    ?.let { biometricPrompt.authenticate(biometricPromptInfo, BiometricPrompt.CryptoObject(it)) }
                    ?: run {
                        // A null cipher skips the prompt entirely and shows the internal error
                        // dialog, which also clears saved state and keys.
                        Timber
                            .tag(TAG)
                            .e(BiometricException("Decryption cipher is null"))
                        showInternalCryptoErrorDialog(LaunchBiometricPromptCloseListener(activity))
                    }
            } catch (e: KeyPermanentlyInvalidatedException) {
                // This catch sits before the generic Exception catch, so a key invalidated by the
                // platform, for example after biometric enrollment changes, gets its own dialog
                // instead of the internal error one.
                Timber
                    .tag(TAG)
                    .e(BiometricException("Key permanently invalidated"))
                contattiSectionViewModel?.let {
                    it.clearSavedAuthState()
                    BiometricHelper.clearKeys()
                }
                this@ContattiSectionFragment.dialog = this@ContattiSectionFragment.activity?.showNeutralDialog(
                    icon = R.drawable.ic_error_outline,
                    title = R.string.cryptography_authentication_biometric_invalidated_title,
                    message = R.string.cryptography_authentication_biometric_invalidated_title,
                    buttonText = R.string.ok_button,
                    callback = LaunchBiometricPromptNoopListener
                )
            } catch (e: Exception) {
                // Any other failure while getting the cipher or starting the prompt uses the
                // finishing listener, not the close listener used for a null cipher.
                Timber
                    .tag(TAG)
                    .e(BiometricException(e.message ?: "Cipher initialization error"))
                showInternalCryptoErrorDialog(LaunchBiometricPromptFinishListener(activity))
            }
        } else biometricPrompt.authenticate(biometricPromptInfo)
    }

    /**
     * Always clears saved auth state and keys before showing the dialog; callers may pass their
     * own dismiss action, otherwise the dialog only closes.
     */
    internal fun showInternalCryptoErrorDialog(action: (DialogInterface, Int) -> Unit = CryptoErrorDialogNoOpListener) {
        contattiSectionViewModel?.let {
            it.clearSavedAuthState()
            BiometricHelper.clearKeys()
        }
        // MainScope runs on the main dispatcher, so the dialog is shown on the main thread
        // whichever thread calls this. The reference is kept in the inherited dialog field.
        MainScope().launch { this@ContattiSectionFragment.dialog = activity ?.showNeutralDialog(
            icon = R.drawable.ic_error_outline,
            title = R.string.session_reload_error_title,
            message = R.string.session_reload_error_message,
            buttonText = R.string.ok_button,
            callback = action
        ) }
    }

    private fun onRecoverableErrorAction(delayed: Boolean) {

        // The close work runs on Dispatchers.Default and is awaited inside this coroutine only;
        // the dialog below is scheduled independently and does not wait for it.
        viewLifecycleOwner.lifecycleScope.launch {
            withContext(Dispatchers.Default) { startRecoverableErrorClose(this) }.await()
        }

        // With delayed true, as in every call above, the dialog appears after
        // AUTHENTICATION_ERROR_DELAY milliseconds; false posts it with no delay on the handler.
        handler.postDelayed({ this@ContattiSectionFragment.dialog = activity ?.showNeutralDialog(
            icon = R.drawable.ic_error_outline,
            title = R.string.cryptography_authentication_failed_title,
            message = R.string.cryptography_authentication_failed_message,
            buttonText = R.string.ok_button,
            callback = RecoverableErrorNoopListener
        ) }, if (delayed) Long.AUTHENTICATION_ERROR_DELAY else 0L)
    }
}
