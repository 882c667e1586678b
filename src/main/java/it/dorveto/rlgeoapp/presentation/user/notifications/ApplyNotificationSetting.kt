/*
 * Applies a notification on/off change once an auth token is obtained: it marks the fragment's
 * update as in progress, stores the auth state if the token changed, and then passes the token,
 * error and flag to the fragment's updateData.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import androidx.lifecycle.lifecycleScope

import it.dorveto.rlgeoapp.presentation.user.UserViewModel

import net.openid.appauth.AuthorizationException

internal suspend fun UserViewModel.applyNotificationSetting(
    fragment: NotificationsManagementFragment,
    oldAccessToken: String?,
    accessToken: String?,
    exception: AuthorizationException?,
    enabled: Boolean
) {
    val state = getAuthState()
    fragment.updateInProgress.set(true)
    if (oldAccessToken != accessToken) {
        updateAuthState(state)
        // The token changed for a user with a stored token: ask about saving it first
        if (fragment.userViewModel?.hasUserToken() == true && accessToken != null) {
            fragment.showSaveTokenRequest(
                state
            ) { newAccessToken: String?, error: AuthorizationException? ->
                fragment.job = (
                    fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                        fragment.updateData(newAccessToken, error, enabled)
                    }
                )
            }
            return
        }
    }
    // Reached when the token is unchanged or no save prompt was shown.
    fragment.updateData(accessToken, exception, enabled)
}
