/*
 * Runs the auth-state reload on Dispatchers.Default and suspends the caller until it ends.
 * withContext returns only after the async child started by ReloadAuthStateStarter has completed,
 * so the trailing await just collects that result.
 */
package it.dorveto.rlgeoapp.presentation

import androidx.biometric.BiometricPrompt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReloadAuthStateAwaiter(
    private val activity: MainActivity,
    private val result: BiometricPrompt.AuthenticationResult
) {
    suspend fun await() {
        return withContext(Dispatchers.Default) {
            ReloadAuthStateStarter(activity, result).start(this)
        }.await()
    }
}
