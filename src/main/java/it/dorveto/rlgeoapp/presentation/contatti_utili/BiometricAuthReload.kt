/*
 * Reloads the fragment view model's saved auth state after a biometric prompt succeeds, on the
 * Default dispatcher, and suspends until that work ends. A cipher comes from the prompt result or
 * else from BiometricHelper. If no cipher or view model is available, or anything throws, a
 * BiometricException is logged and a crypto error dialog is shown whose button finishes the
 * activity.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import it.dorveto.rlgeoapp.exceptions.BiometricException
import it.dorveto.rlgeoapp.helpers.BiometricHelper
import javax.crypto.Cipher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import timber.log.Timber

internal suspend fun ContattiSectionFragment.reloadAuthState(
    result: BiometricPrompt.AuthenticationResult,
    activity: AppCompatActivity
): Unit = withContext(Dispatchers.Default) {
    // The async block is awaited at once, so the caller resumes only after the reload or the error
    // handling has run.
    async {
        try {
            // Prefer the cipher from the prompt result, otherwise fall back to the stored decryption cipher
            val cipher: Cipher? = result.cryptoObject?.cipher
            // The view model is read only when a cipher exists; a null view model also sends
            // control to the fallback branch.
            val viewModel = cipher?.let { contattiSectionViewModel }
            if (cipher != null && viewModel != null)
                viewModel.reloadSavedAuthState(
                    cipher = cipher
                ) else {
                val decryptionCiperh = BiometricHelper.getDecryptionCipher(activity)
                val decryptionViewModel = decryptionCiperh?.let { contattiSectionViewModel }
                // A missing cipher and a missing view model lead to the same logged error and
                // closing dialog.
                if (decryptionCiperh == null || decryptionViewModel == null) {
                    val biometricException = BiometricException(
                        "Decryption cipher is null"
                    )
                    Timber.tag(ContattiSectionFragment.TAG).e(biometricException)
                    showInternalCryptoErrorDialog { _, _ ->
                        ActivityCompat.finishAfterTransition(activity)
                    }
                } else decryptionViewModel.reloadSavedAuthState(decryptionCiperh)
            }
        } catch (e: Exception) {
            // An exception with no message is logged with a fixed text instead.
            val biometricException = BiometricException(e.message ?: "AuthState reload error")
            Timber.tag(ContattiSectionFragment.TAG).e(biometricException)
            showInternalCryptoErrorDialog { _, _ ->
                ActivityCompat.finishAfterTransition(activity)
            }
        }
    }
}.await()
