/*
 * Dialog button handler that sends the switch's current checked state while an update is in
 * progress, and otherwise calls getNotificationSetting.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.content.DialogInterface

private class ToggleSwitchListener(private val fragment: NotificationsManagementFragment) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // Does nothing if the view binding or the switch is gone.
        val fragmentBinding = fragment.binding ?: return
        val checked = fragmentBinding.notificationSwitch?.isChecked ?: return
        if (fragment.updateInProgress.get()) {
            fragment.updateNotificationSetting(checked)
        } else {
            fragment.getNotificationSetting()
        }
    }
}
