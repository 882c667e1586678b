/*
 * Runs the biometric crypto retry on Dispatchers.Default and suspends until it has finished.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class InfoPageBiometricRetryRunner(
    private val result: BiometricPrompt.AuthenticationResult,
    private val safeActivity: AppCompatActivity,
    private val fragment: InfoPageSectionFragment,
) {
    suspend fun run() {
        // withContext waits for every child started in its scope. By the time it returns, the
        // async has already completed, so await only hands back its Unit result or rethrows its
        // failure.
        withContext(Dispatchers.Default) {
            InfoPageBiometricRetryAsync(
                result = result,
                safeActivity = safeActivity,
                fragment = fragment,
            ).start(this)
        }.await()
    }
}
