/*
 * Logs a debug line under the home fragment tag when biometric authentication fails.
 */
package it.dorveto.rlgeoapp.presentation.home

import timber.log.Timber

internal val biometricFailedCallback = {
    Timber.tag(HomeSectionFragment.TAG).d("Biometric authentication failed")
}
