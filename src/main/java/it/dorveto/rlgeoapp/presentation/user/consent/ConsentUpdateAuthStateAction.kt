/*
 * Applies an authorization result to the consent screen. If the access token changed, it stores
 * the current auth state and may first offer to save the token before updating the screen's data.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.presentation.user.UserViewModel

import net.openid.appauth.AuthorizationException

private class ConsentUpdateAuthStateAction(
    private val model: UserViewModel,
    private val oldAccessToken: String?,
    private val accessToken: String?,
    private val fragment: HealthRecordsConsentManagementFragment,
    private val exception: AuthorizationException?
) {
    suspend fun run() {
        val state = model.getAuthState()
        if (oldAccessToken != accessToken) {
            model.updateAuthState(state)
            val aTkn = accessToken
            // The prompt appears only when hasUserToken is true and the new token is non-null. Its
            // callback runs updateData once the view is resumed, and keeps that job on the
            // fragment.
            if (fragment.userViewModel?.hasUserToken() == true && aTkn != null) {
                fragment.showSaveTokenRequest(state) { s, e ->
                    fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        fragment.updateData(s, e)
                    }
                }
                // Returning leaves updateData to the prompt callback, so it is not run twice.
                return
            }
        }
        // This runs when the token is unchanged or no prompt was shown, and the exception is
        // passed through as given.
        fragment.updateData(accessToken, exception)
    }
}
