/*
 * Asks the fragment's view model, if present, to log out.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

internal suspend fun NotificationsManagementFragment.requestLogout() {
    val model = userViewModel
    model?.requestLogout()
}
