/*
 * Dialog button handler that reverts the fragment's notification switch, whichever button was
 * pressed.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.content.DialogInterface

private class RevertSwitchListener(private val fragment: NotificationsManagementFragment) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.revertSwitchStatus()
    }
}
