/*
 * Dialog button callback for a cancelled consent action, whose effect depends on whether a consent
 * update is still pending.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import android.content.DialogInterface

import androidx.core.app.ActivityCompat

private class ConsentCancelListener (
    private val fragment: HealthRecordsConsentManagementFragment
) : (DialogInterface, Int) -> Unit {
    override fun invoke(p1: DialogInterface, p2: Int) {
        // With an update pending, the switch change is undone. Otherwise the screen is closed,
        // which is skipped when the fragment has no activity.
        if (fragment.updateInProgress.get()) {
            fragment.revertSwitchStatus()
        } else {
            fragment.activity?.let { activity ->
                ActivityCompat.finishAfterTransition(activity)
            }
        }
    }
}
