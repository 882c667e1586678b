package it.dorveto.rlgeoapp.presentation.user.healthcard

import androidx.lifecycle.lifecycleScope

import net.openid.appauth.AuthorizationException

/**
 * Launches, in the lifecycle scope of the fragment's view, a job that gets the health card
 * once the view is resumed, and stores it as the fragment's current job.
 *
 * @see getHealthCard
 * @see HealthCardFragment
 */
internal class HealthCardJobLauncher(private val fragment: HealthCardFragment) :
    (String?, AuthorizationException?) -> Unit {

    /**
     * Token and e come straight from the authorization callback; either may be null, and both are
     * passed on unchecked.
     */
    override fun invoke(token: String?, e: AuthorizationException?) {
        // Bound to the view lifecycle, so the job is cancelled when the view is destroyed and
        // suspends while paused.
        fragment.job = fragment.viewLifecycleOwner
            .lifecycleScope.launchWhenResumed {
                fragment.getHealthCard(token, e)
            }
    }
}
