/*
 * Callback that schedules the consent update with the given token and error once the fragment's
 * view is resumed, storing that job in the fragment's job field.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import androidx.lifecycle.lifecycleScope
import net.openid.appauth.AuthorizationException

class ResumeUpdateCallback(private val fragment: HealthRecordsConsentManagementFragment) : Function2<String?, AuthorizationException?, Unit> {
    override fun invoke(p1: String?, p2: AuthorizationException?) {
        fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed { fragment.updateData(p1, p2) }
    }
}
