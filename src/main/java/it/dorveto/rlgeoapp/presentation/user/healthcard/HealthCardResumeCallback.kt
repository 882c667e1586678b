/*
 * Waits until the fragment's view lifecycle is resumed, then passes the authorization result to
 * resumeHealthCard. The launched coroutine is kept in the fragment's job field.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import androidx.lifecycle.lifecycleScope
import net.openid.appauth.AuthorizationException

internal class HealthCardResumeCallback(
    private val fragment: HealthCardFragment,
) : (String?, AuthorizationException?) -> Unit {
    override fun invoke(newAuth: String?, authException: AuthorizationException?) {
        fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            resumeHealthCard(fragment, newAuth, authException)
        }
    }
}
