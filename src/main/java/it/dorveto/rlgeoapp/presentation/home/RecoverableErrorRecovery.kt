/*
 * Clears the authentication-required and close-required flags on the fragment's view model and
 * returns that model.
 */
package it.dorveto.rlgeoapp.presentation.home

internal class RecoverableErrorRecovery(private val fragment: HomeSectionFragment) {

    /**
     * When homeSectionViewModel is null, neither update runs and null is returned.
     */
    suspend fun recover(): HomeSectionViewModel? =
        fragment.homeSectionViewModel?.apply {
            updateAuthenticationRequired(authenticationRequired = false)
            signalCloseRequired(closeRequired = false)
        }
}
