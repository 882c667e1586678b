/*
 * Requests logout through the fragment's user view model, and is skipped when that model is null.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

private class ConsentLogoutAction(
    private val fragment: HealthRecordsConsentManagementFragment
) {
    suspend fun run() {
        with (fragment) {
            userViewModel?.requestLogout()
        }
    }
}
