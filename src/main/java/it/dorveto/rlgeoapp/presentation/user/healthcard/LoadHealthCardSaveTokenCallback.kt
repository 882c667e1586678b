/*
 * Implements the function type directly, so an instance can be passed wherever the prompt expects
 * its callback.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import androidx.lifecycle.lifecycleScope

import net.openid.appauth.AuthorizationException

/**
 * Callback of the save-token prompt opened by loadHealthCardAfterAuth: once the prompt is done,
 * gets the health card with the token it hands back, in a job bound to the fragment's view.
 *
 * @see loadHealthCardAfterAuth
 */
internal class LoadHealthCardSaveTokenCallback(private val fragment: HealthCardFragment) :
    (String?, AuthorizationException?) -> Unit {

    override fun invoke(accessToken: String?, exception: AuthorizationException?) {
        // viewLifecycleOwner throws if the fragment has no view at this point. launchWhenResumed
        // holds the load until the view is resumed, and the job replaces fragment.job.
        fragment.job = fragment.viewLifecycleOwner
            .lifecycleScope.launchWhenResumed {
                fragment.getHealthCard(accessToken, exception)
            }
    }
}
