/*
 * Retry button callback that repeats the consent update if one is pending, and otherwise loads the
 * consent again.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import android.content.DialogInterface

private class ConsentRetryListener(
    private val fragment: HealthRecordsConsentManagementFragment
) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        if (fragment.updateInProgress.get()) {
            fragment.updateConsentSetting()
        } else {
            fragment.loadConsent()
        }
    }
}
