/*
 * Marks loading as in progress and stores the auth state when the auth string has changed. It then
 * either shows a save-token request or fetches the health card.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException

internal suspend fun loadHealthCardAfterAuth(
    fragment: HealthCardFragment,
    model: UserViewModel,
    oldAuth: String?,
    newAuth: String?,
    authException: AuthorizationException?,
) {
    fragment.getInProgress.set(true)

    val authState = model.getAuthState()

    // A changed token is stored and, for a logged-in user, offered for saving
    if (oldAuth != newAuth) {
        model.updateAuthState(authState)

        val vm = fragment.userViewModel

        if (vm != null && vm.hasUserToken() && newAuth != null) {
            // Returning here skips getHealthCard. If both auth values are null they compare equal,
            // so the card loads directly.
            return fragment.showSaveTokenRequest(
                authState,
                LoadHealthCardSaveTokenCallback(fragment)
            )
        }
    }

    fragment.getHealthCard(newAuth, authException)
}
