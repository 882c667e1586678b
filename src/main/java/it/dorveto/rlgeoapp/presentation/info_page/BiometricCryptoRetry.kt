/*
 * Reloads the saved auth state after a successful biometric prompt. It prefers the cipher carried
 * by the prompt result and otherwise falls back to the decryption cipher from BiometricHelper. If
 * the fallback also yields no cipher or no view model, or either reload throws, it logs the error
 * and shows the internal crypto error dialog. That dialog's action finishes the activity.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import timber.log.Timber

internal class BiometricCryptoRetry(
    private val result: BiometricPrompt.AuthenticationResult,
    private val safeActivity: AppCompatActivity,
    private val fragment: InfoPageSectionFragment,
) {

    suspend fun run() {
        try {
            val retryCipher = result.cryptoObject?.cipher
            // The view model is read only when a cipher exists. A null view model sends a valid
            // prompt cipher down the fallback path too.
            val retryViewModel = retryCipher?.let { fragment.infoPageViewModel }
            if (retryCipher != null && retryViewModel != null) {
                retryViewModel.reloadSavedAuthState(cipher = retryCipher)
            } else {
                // No usable cipher from the prompt: fall back to the stored decryption cipher
                val fallbackCipher = BiometricHelper.getDecryptionCipher(safeActivity)
                val fallbackViewModel = fallbackCipher?.let { fragment.infoPageViewModel }
                if (fallbackCipher == null || fallbackViewModel == null) {
                    Timber.tag(InfoPageSectionFragment.TAG).e(
                        BiometricException("Decryption cipher is null"),
                    )
                    fragment.showInternalCryptoErrorDialog(
                        action = FinishActivityListener(
                            safeActivity = safeActivity,
                        ),
                    )
                    // Stops here without any reload. The only way out for the user is the dialog,
                    // whose listener finishes the activity.
                    return
                }

                fallbackViewModel.reloadSavedAuthState(cipher = fallbackCipher)
            }
        } catch (t: Exception) {
            // This catches exceptions from both reload paths. A null exception message is replaced
            // by a fixed text.
            Timber.tag(InfoPageSectionFragment.TAG).e(BiometricException(t.message ?: "AuthState reload error"))
            fragment.showInternalCryptoErrorDialog(
                action = FinishActivityListenerAlt(safeActivity = safeActivity),
            )
        }
    }
}
