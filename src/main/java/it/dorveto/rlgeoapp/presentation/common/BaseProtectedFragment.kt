/*
 * Asks the user to confirm their identity with a biometric prompt, then has the subclass encrypt
 * and save an AuthState with the resulting cipher. showSaveTokenRequest first checks crypto
 * support through BiometricHelper and, on success, calls showSaveAuthState with the allowed
 * authenticators. showSaveAuthState starts the prompt: with a CryptoObject on Android M and above,
 * without one below M. After a successful authentication it passes a cipher to the abstract
 * saveAuthState and then calls the caller's callback. Every failure path ends in
 * notifyIdentityConfirmationError, which shows a dialog whose button is handled by the abstract
 * identityErrorCallback.
 */
package it.dorveto.rlgeoapp.presentation.common

import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.security.keystore.KeyPermanentlyInvalidatedException
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.lifecycle.lifecycleScope
import it.dorveto.rlgeoapp.R
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.exceptions.SessionEncodeException
import it.dorveto.rlgeoapp.extensions.AUTHENTICATION_ERROR_DELAY
import it.dorveto.rlgeoapp.extensions.showNeutralDialog
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import timber.log.Timber
import unnamed.LanguageUtils

abstract class BaseProtectedFragment : BaseFragment {
    companion object {
        val TAG: String = BaseProtectedFragment::class.java.toString()
    }

    constructor() : super()
    constructor(contentLayoutId: Int) : super(contentLayoutId)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the fragment has no context, so the locale is only updated while attached.
        context?.let { LanguageUtils.updateLocale(it) }
    }

    /**
     * Returns silently when detached. On the error paths the callback is never invoked; only the
     * error dialog appears. The success lambda uses the view lifecycle scope, so the view must
     * exist when support is confirmed, and the coroutine is cancelled if the view is destroyed.
     */
    suspend fun showSaveTokenRequest(
        updatedState: AuthState,
        callback: (String?, AuthorizationException?) -> Unit
    ) {
        val fragmentActivity = activity
        if (fragmentActivity == null) {
            return
        }

        BiometricHelper.supportCryptography(
            fragmentActivity,
            onSuccess = { authenticators: Int ->
                viewLifecycleOwner.lifecycleScope.launch {
                    showSaveAuthState(updatedState, authenticators, callback)
                }
            },
            onError = { errorCode: Int ->
                Timber.tag(TAG).e(BiometricException("Authentication confirm error: $errorCode"))
                notifyIdentityConfirmationError()
            },
            onEnrollmentRequired = {
                Timber.tag(TAG)
                    .e(BiometricException("Authentication confirm error: enrollment required"))
                notifyIdentityConfirmationError()
            }
        )
    }

    /**
     * A new MainScope is used on each call, so this is safe to call from the Default dispatcher
     * paths below and the dialog is still created on the main thread. The shown dialog replaces
     * the inherited dialog reference.
     */
    fun notifyIdentityConfirmationError() {
        MainScope().launch {
            this@BaseProtectedFragment.dialog = activity?.showNeutralDialog(
                    R.drawable.ic_error_outline,
                    R.string.cryptography_authentication_identity_not_confirmed_title,
                    R.string.cryptography_authentication_identity_not_confirmed_message,
                    buttonText = R.string.ok_button,
                ) { dialog: DialogInterface, which: Int ->
                    identityErrorCallback(dialog, which)
                }
        }
    }

    /**
     * Called on Dispatchers.Default. Any exception it throws is logged and reported as an identity
     * confirmation error rather than propagated.
     */
    @Throws(SessionEncodeException::class)
    protected abstract suspend fun saveAuthState(authState: AuthState, cipher: Cipher)

    /**
     * Receives the dialog and the clicked button value from the identity error dialog.
     */
    protected abstract fun identityErrorCallback(dialogInterface: DialogInterface, viewId: Int)

    /**
     * Builds the prompt callbacks first and starts authentication last. It returns early when the
     * activity is not an AppCompatActivity.
     */
    suspend fun showSaveAuthState(
        authState: AuthState,
        authenticators: Int,
        callback: (String?, AuthorizationException?) -> Unit
    ) {
        val appCompatActivity = activity as? AppCompatActivity ?: return
        val biometricPrompt = BiometricHelper.createBiometricPrompt(
            appCompatActivity,
            { result: BiometricPrompt.AuthenticationResult ->
                viewLifecycleOwner.lifecycleScope.launch {
                    // All post-authentication work runs off the main thread. The async/await pairs
                    // only wait for their block to finish.
                    withContext(Dispatchers.Default) {
                        async {
                            // On M and above the prompt was started with a CryptoObject, so the
                            // authenticated cipher arrives here. A null cipher falls through to
                            // the elvis branch.
                            result.cryptoObject?.cipher?.let {
                                val success = withContext(Dispatchers.Default) {
                                    async {
                                        try {
                                            saveAuthState(authState, it)
                                            true
                                        } catch (e: Exception) {
                                            Timber.tag(TAG).e(e)
                                            false
                                        }
                                    }
                                }.await()

                                // The callback runs on the Default dispatcher, with the access
                                // token and any authorization exception stored in the state.
                                // Callers must switch threads before touching UI.
                                if (success) {
                                    callback(
                                        authState.accessToken,
                                        authState.authorizationException
                                    )
                                } else {
                                    notifyIdentityConfirmationError()
                                }
                            } ?: try {
                                // Below Android M the prompt runs without a crypto object: use a fresh encryption cipher
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // On M and above a cipher was always supplied to authenticate,
                                    // so its absence counts as an error.
                                    notifyIdentityConfirmationError()
                                    return@async
                                }
                                // Below M the cipher is created only after authentication and is
                                // not bound to it.
                                val encryptionCipher =
                                    BiometricHelper.getEncryptionCipher(appCompatActivity)
                                if (encryptionCipher == null) {
                                    notifyIdentityConfirmationError()
                                    return@async
                                }

                                val success = withContext(Dispatchers.Default) {
                                    async {
                                        try {
                                            saveAuthState(authState, encryptionCipher)
                                            true
                                        } catch (e: Exception) {
                                            Timber.tag(TAG).e(e)
                                            false
                                        }
                                    }
                                }.await()

                                if (success) {
                                    callback(
                                        authState.accessToken,
                                        authState.authorizationException
                                    )
                                } else {
                                    notifyIdentityConfirmationError()
                                }
                            } catch (e: Exception) {
                                Timber.tag(TAG).e(
                                    BiometricException(
                                        e.message ?: "Cipher initialization error"
                                    )
                                )
                                notifyIdentityConfirmationError()
                            }
                        }
                    }.await()
                }
            },
            {
                // A non-matching attempt leaves the prompt open, so it is only logged and the user
                // can retry.
                Timber.tag(TAG).d("Biometric authentication failed")
            },
            { errorCode: Int, _: String ->
                when (errorCode) {
                    BiometricPrompt.ERROR_TIMEOUT -> {
                        Timber.tag(TAG)
                            .e(BiometricException("Biometric authentication failed due to timeout"))
                        // Timeout, lockout and unknown errors show the dialog after
                        // Long.AUTHENTICATION_ERROR_DELAY through the inherited handler, not
                        // immediately.
                        handler.postDelayed(
                            {
                                notifyIdentityConfirmationError()
                            },
                            Long.AUTHENTICATION_ERROR_DELAY
                        )
                    }

                    BiometricPrompt.ERROR_LOCKOUT, BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                        Timber.tag(TAG)
                            .e(BiometricException("Biometric authentication failed due to lockout"))
                        handler.postDelayed(
                            {
                                notifyIdentityConfirmationError()
                            },
                            Long.AUTHENTICATION_ERROR_DELAY
                        )
                    }

                    // A system cancel ends the flow silently: neither the callback nor the error
                    // dialog is triggered.
                    BiometricPrompt.ERROR_CANCELED -> {
                        Timber.tag(TAG).d("Biometric authentication canceled by the OS")
                    }

                    // Explicit user dismissal shows the error dialog immediately.
                    BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_USER_CANCELED -> {
                        Timber.tag(TAG)
                            .e(BiometricException("User canceled biometric authentication"))
                        notifyIdentityConfirmationError()
                    }

                    // Missing biometrics or device credential also show the dialog immediately.
                    BiometricPrompt.ERROR_NO_BIOMETRICS, BiometricPrompt.ERROR_NO_DEVICE_CREDENTIAL -> {
                        Timber.tag(TAG)
                            .e(BiometricException("Biometric authentication failed due to removed biometrics"))
                        notifyIdentityConfirmationError()
                    }

                    else -> {
                        Timber.tag(TAG)
                            .e(BiometricException("Biometric authentication failed due to generic error $errorCode"))
                        handler.postDelayed(
                            {
                                notifyIdentityConfirmationError()
                            },
                            Long.AUTHENTICATION_ERROR_DELAY
                        )
                    }
                }
            }
        )

        // Uses the authenticators returned by supportCryptography together with the confirmation
        // message.
        val info = BiometricHelper.createPromptInfo(
            appCompatActivity,
            authenticators,
            messageId = R.string.cryptography_prompt_info_description_confirm
        )

        // authenticate is started on the main thread.
        MainScope().launch {
            // Below M there is no CryptoObject; the success branch creates a cipher itself.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                biometricPrompt.authenticate(info)
            } else {
                try {
                    // A null cipher aborts before the prompt is shown.
                    val encryptionCipher =
                        BiometricHelper.getEncryptionCipher(appCompatActivity) ?: run {
                            notifyIdentityConfirmationError()
                            return@launch
                        }
                    biometricPrompt.authenticate(
                        info,
                        BiometricPrompt.CryptoObject(encryptionCipher)
                    )
                } catch (_: KeyPermanentlyInvalidatedException) {
                    // The invalidated keys are cleared before the error dialog appears. This
                    // attempt is not retried here.
                    BiometricHelper.clearKeys()
                    Timber.tag(TAG).e(BiometricException("Key permanently invalidated"))
                    BiometricHelper.clearKeys()
                    notifyIdentityConfirmationError()
                } catch (e: Exception) {
                    // Any other cipher setup failure is logged with its message, or a default text
                    // when the message is null, and shown as the error dialog.
                    Timber.tag(TAG)
                        .e(BiometricException(e.message ?: "Cipher initialization error"))
                    notifyIdentityConfirmationError()
                }
            }
        }
    }
}
