/*
 * Writes a fixed debug line under the info page tag each time it is invoked.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import timber.log.Timber

object BiometricFailureLogger : () -> Unit {

    override fun invoke() {
        Timber.tag(InfoPageSectionFragment.TAG).d("Biometric authentication failed")
    }
}
