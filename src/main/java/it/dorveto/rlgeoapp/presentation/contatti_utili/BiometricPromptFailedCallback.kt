/*
 * Stateless callback that only writes a debug log line, tagged with ContattiSectionFragment.TAG,
 * reporting failed biometric authentication.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import timber.log.Timber

object BiometricPromptFailedCallback : () -> Unit {
    override fun invoke() {
        Timber.tag(ContattiSectionFragment.TAG).d("Biometric authentication failed")
    }
}
