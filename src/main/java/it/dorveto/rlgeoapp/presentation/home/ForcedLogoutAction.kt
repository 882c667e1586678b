/*
 * Clears the fragment's externalRequested flag, flags forced logout on the model, then requests
 * logout, in that order, from a coroutine.
 */
package it.dorveto.rlgeoapp.presentation.home

internal class ForcedLogoutAction(
    private val fragment: HomeSectionFragment,
    private val model: HomeSectionViewModel
) {

    suspend fun perform() {
        fragment.externalRequested.set(false)
        model.signalForcedLogout(forcedLogoutRequired = true)
        model.requestLogout()
    }
}
