/*
 * Runs one consent load for the fragment: it flags a fetch as in progress, then loads data
 * directly, or, when the access token changed for a user holding a stored token, first shows the
 * save-token request and loads only once the fragment's view is resumed.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import androidx.lifecycle.lifecycleScope
import net.openid.appauth.AuthorizationException

class LoadConsentCoroutine(
        private val fragment: HealthRecordsConsentManagementFragment,
        private val model: UserViewModel,
        private val oldAccessToken: String?,
        private val accessToken: String?,
        private val exception: AuthorizationException?) {

    suspend fun run() {
        fragment.getInProgress.set(true)
        val state = model.getAuthState()
        // Kotlin compares the strings by value here, so two null tokens count as unchanged and
        // skip the auth-state update.
        if (oldAccessToken != accessToken) {
            model.updateAuthState(state)
            // A changed token for a user with a stored token goes through the save request before loading
            if (fragment.userViewModel?.hasUserToken() == true && accessToken != null)
                fragment.showSaveTokenRequest(state) { s: String?, e: AuthorizationException? ->
                    fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed { fragment.getData(s, e) }
                }
            else fragment.getData(accessToken, exception)
        } else fragment.getData(accessToken, exception)
    }
}
