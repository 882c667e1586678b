/*
 * Callback that schedules the fragment's data load with the given token and error once its view is
 * resumed, keeping the job in the fragment's job field.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import androidx.lifecycle.lifecycleScope
import net.openid.appauth.AuthorizationException

class ResumeGetDataCallback(private val fragment: HealthRecordsConsentManagementFragment) : Function2<String?, AuthorizationException?, Unit> {
    override fun invoke(p1: String?, p2: AuthorizationException?) {
        fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launchWhenResumed { fragment.getData(p1, p2) }
    }
}
