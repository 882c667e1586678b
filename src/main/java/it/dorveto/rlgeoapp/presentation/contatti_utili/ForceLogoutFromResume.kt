/*
 * Forces a logout from the contacts section by clearing the fragment's externalRequested flag,
 * marking a forced logout on the model, and then asking the model to log out, in that order.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

internal suspend fun ContattiSectionFragment.forceLogoutFromResume(
    model: ContattiUtiliViewModel
) {
    externalRequested.set(false)
    model.signalForcedLogout(forcedLogoutRequired = true)
    model.requestLogout()
}
