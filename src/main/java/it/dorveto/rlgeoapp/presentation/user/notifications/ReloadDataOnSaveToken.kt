/*
 * Callback given to the token-save prompt that reloads notification data with the token or
 * authorization error it receives.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import androidx.lifecycle.lifecycleScope
import net.openid.appauth.AuthorizationException

internal class ReloadDataOnSaveToken constructor(private val fragment: NotificationsManagementFragment) : Function2<String?, AuthorizationException?, Unit> {

    override fun invoke(accessToken: String?, exception: AuthorizationException?) {
        // Storing the job on the fragment keeps the coroutine reachable; getData runs only once
        // the view lifecycle is resumed, inside the view's lifecycle scope.
        fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            fragment.getData(accessToken, exception)
        }
    }

}
