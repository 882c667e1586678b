/*
 * Dialog button handler that reverts the notification switch while an update is in progress, and
 * otherwise finishes the given activity after its exit transition.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.content.DialogInterface

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

private class RevertOrFinishListener(
    private val fragment: NotificationsManagementFragment,
    private val activity: FragmentActivity
) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        if (fragment.updateInProgress.get()) {
            fragment.revertSwitchStatus()
        } else {
            ActivityCompat.finishAfterTransition(activity)
        }
    }
}
