/*
 * Reloads the auth state from a successful biometric result through
 * MainActivity.executeReloadAuthState. Both ways it can fail are logged as a BiometricException
 * and then shown in the internal crypto error dialog.
 */
package it.dorveto.rlgeoapp.presentation

import androidx.biometric.BiometricPrompt
import it.dorveto.rlgeoapp.exceptions.BiometricException
import timber.log.Timber

internal class ReloadAuthStateTask(
    private val activity: MainActivity,
    private val result: BiometricPrompt.AuthenticationResult
) {
    suspend fun run() {
        try {
            val auth = activity.executeReloadAuthState(result)
            // A null result counts as a missing decryption cipher, and it gets
            // NullCipherDialogListener instead of the reload-error listener.
            if (auth == null) {
                Timber.tag(MainActivity.TAG).e(BiometricException("Decryption cipher is null"))
                activity.showInternalCryptoErrorDialog(NullCipherDialogListener(activity))
            }
        } catch (ex: Exception) {
            Timber.tag(MainActivity.TAG).e(BiometricException(ex.message ?: "AuthState reload error"))
            activity.showInternalCryptoErrorDialog(ReloadErrorDialogListener(activity))
        }
    }
}
