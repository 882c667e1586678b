/*
 * Starts ReloadAuthStateTask as an async coroutine in the scope the caller passes in and returns
 * its Deferred. The caller therefore decides the dispatcher and when to await.
 */
package it.dorveto.rlgeoapp.presentation

import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal class ReloadAuthStateStarter(
    private val activity: MainActivity,
    private val result: BiometricPrompt.AuthenticationResult
) {
    suspend fun start(scope: CoroutineScope): Deferred<Unit> {
        return scope.async {
            ReloadAuthStateTask(activity, result).run()
        }
    }
}
