/*
 * Callback given to the token-save prompt that sends the notification switch's current state to
 * updateData, together with the token or error it receives.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import androidx.lifecycle.lifecycleScope
import net.openid.appauth.AuthorizationException

internal class UpdateDataOnSaveToken constructor(private val fragment: NotificationsManagementFragment) : Function2<String?, AuthorizationException?, Unit> {

    override fun invoke(accessToken: String?, exception: AuthorizationException?) {
        fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            // The switch is read when the coroutine runs, not when the callback fires; a null
            // binding counts as unchecked and sends false.
            fragment.updateData(accessToken, exception, fragment.binding?.notificationSwitch?.isChecked == true)
        }
    }

}
