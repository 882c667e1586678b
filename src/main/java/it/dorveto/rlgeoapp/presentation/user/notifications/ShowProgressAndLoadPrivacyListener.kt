/*
 * Dialog button callback that shows the fragment's progress indicator and then starts loading the
 * notification privacy setting.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.content.DialogInterface

internal class ShowProgressAndLoadPrivacyListener constructor(private val fragment: NotificationsManagementFragment) : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // When progress is null, nothing is shown but the load still starts.
        fragment.progress?.show()
        fragment.loadNotificationPrivacySetting()
    }

}
