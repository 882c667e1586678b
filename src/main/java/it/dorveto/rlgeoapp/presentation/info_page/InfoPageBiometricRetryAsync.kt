/*
 * Starts a BiometricCryptoRetry in an async coroutine on the caller's scope and returns its
 * Deferred. The retry begins immediately. A failure that run does not catch is held in the
 * Deferred and also cancels the parent scope.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class InfoPageBiometricRetryAsync(
    private val result: BiometricPrompt.AuthenticationResult,
    private val safeActivity: AppCompatActivity,
    private val fragment: InfoPageSectionFragment,
) {

    fun start(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            BiometricCryptoRetry(result = result, safeActivity = safeActivity, fragment = fragment).run()
        }
    }
}
