/*
 * Dialog listener that reverts the switch state while an update is pending, otherwise finishes the
 * activity after its transition; a detached fragment does nothing.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import android.content.DialogInterface
import androidx.core.app.ActivityCompat

class RevertConfirmListener(private val fragment: HealthRecordsConsentManagementFragment) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(p1: DialogInterface, p2: Int) {
        if (fragment.updateInProgress.get()) fragment.revertSwitchStatus()
        else fragment.activity?.let { ActivityCompat.finishAfterTransition(it) }
    }
}
