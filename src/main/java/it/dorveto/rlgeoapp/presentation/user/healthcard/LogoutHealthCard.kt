/*
 * Asks the fragment's user view model to log out, and returns null if there is no model.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

internal suspend fun logoutHealthCard(fragment: HealthCardFragment) = fragment.userViewModel?.requestLogout()
