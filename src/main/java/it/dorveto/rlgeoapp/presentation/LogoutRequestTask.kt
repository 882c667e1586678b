/*
 * Suspending task that asks the activity's home section view model to log out, and does nothing if
 * that view model is null.
 */
package it.dorveto.rlgeoapp.presentation

internal class LogoutRequestTask(private val activity: MainActivity) {
    suspend fun run() {
        activity.homeSectionViewModel?.requestLogout()
    }
}
