/*
 * Clears authentication-required, then signals forced logout; null when the activity lacks a home
 * view model.
 */
package it.dorveto.rlgeoapp.presentation

import it.dorveto.rlgeoapp.presentation.home.HomeSectionViewModel

internal suspend fun forcedLogoutAsync(activity: MainActivity): HomeSectionViewModel? = activity.homeSectionViewModel?.let {
    it.updateAuthenticationRequired(false)
    it.signalForcedLogout(true)
    it
}
