/*
 * Reloads the saved auth state on the home view model after a biometric prompt, decrypting with
 * the prompt's cipher or else the one BiometricHelper returns for the activity. A missing cipher
 * or view model, or any exception while reloading, is logged and then shows a crypto error dialog
 * whose button finishes the activity.
 */
package it.dorveto.rlgeoapp.presentation.home

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun HomeSectionFragment.reloadAfterBiometric(
    result: BiometricPrompt.AuthenticationResult,
    activity: AppCompatActivity
) {
    withContext(Dispatchers.Default) {
        async {
            try {
                val cipher = result.cryptoObject?.cipher
                // A non-null cipher with a null view model falls through to the fallback, which
                // then finds no view model either and reaches the error path.
                if (cipher != null) {
                    val viewModel = homeSectionViewModel
                    if (viewModel != null) {
                        viewModel.reloadSavedAuthState(cipher)
                        // Returning here skips both the fallback and the error dialog.
                        return@async
                    }
                }
                // Fall back to the stored decryption cipher when the prompt result gave none
                val fallbackCipher = BiometricHelper.getDecryptionCipher(activity)
                if (fallbackCipher != null) {
                    val viewModel = homeSectionViewModel
                    if (viewModel != null) {
                        viewModel.reloadSavedAuthState(fallbackCipher)
                        return@async
                    }
                }
                Timber.tag(HomeSectionFragment.TAG).e(BiometricException("Decryption cipher is null"))
                showInternalCryptoErrorDialog { _, _ -> ActivityCompat.finishAfterTransition(activity) }
            } catch (e: Exception) {
                Timber.tag(HomeSectionFragment.TAG).e(BiometricException(e.message ?: "AuthState reload error"))
                showInternalCryptoErrorDialog { _, _ -> ActivityCompat.finishAfterTransition(activity) }
            }
        }
    }.await()
}
