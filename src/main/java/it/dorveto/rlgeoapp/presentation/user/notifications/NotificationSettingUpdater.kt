package it.dorveto.rlgeoapp.presentation.user.notifications

import it.dorveto.rlgeoapp.presentation.user.UserViewModel
import kotlinx.coroutines.CoroutineScope
import net.openid.appauth.AuthorizationException

/**
 * Suspend callback run after a token refresh; compares old and new access tokens to decide between
 * persisting the new token and reloading data.
 */
internal class NotificationSettingUpdater constructor(
        private val fragment: NotificationsManagementFragment,
        private val viewModel: UserViewModel,
        private val oldAccessToken: String?,
        private val accessToken: String?,
        private val exception: AuthorizationException?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Marks work in progress before any branch, so every path starts flagged as busy.
        fragment.getInProgress.set(true)
        val state = viewModel.getAuthState()
        // If the given access token differs from the old one
        // Then update the AuthState and, if the user is already used to save the token, require to save the new one
        // Otherwise reload the notification setting data
        if (oldAccessToken != accessToken) {
            viewModel.updateAuthState(state)
            // The save prompt appears only for a user who already stores a token and only when a
            // new token exists; a null token falls through to loading data, passing the exception.
            if (fragment.userViewModel?.hasUserToken() == true && accessToken != null)
                fragment.showSaveTokenRequest(state, ReloadDataOnSaveToken(fragment)) else
                fragment.getData(accessToken, exception)
        } else {
            fragment.getData(accessToken, exception)
        }
    }

}
