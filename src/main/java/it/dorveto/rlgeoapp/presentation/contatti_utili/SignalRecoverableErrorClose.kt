/*
 * Resets the authentication-required and close-required flags on the section's view model to
 * false. It returns that model, or null if there is none.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

internal suspend fun ContattiSectionFragment.signalRecoverableErrorClose(): ContattiUtiliViewModel? {
    // A null view model returns null right away, so neither flag is touched.
    val modelLocale = contattiSectionViewModel.takeIf {
        it != null
    } ?: return null
    modelLocale.updateAuthenticationRequired(authenticationRequired = false)
    modelLocale.signalCloseRequired(closeRequired = false)
    return modelLocale
}
