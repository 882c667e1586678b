/*
 * Callback for a failed biometric attempt that only writes a debug log line tagged with
 * MainActivity.TAG.
 */
package it.dorveto.rlgeoapp.presentation

import timber.log.Timber

internal object BiometricFailedLogAction : () -> Unit {
    override fun invoke() {
        Timber.tag(MainActivity.TAG).d("Biometric authentication failed")
    }
}
