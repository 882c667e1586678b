/*
 * Dialog button callback that ignores which button was pressed and leaves the notifications
 * management screen through the navigateBack extension.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.content.DialogInterface
import it.dorveto.rlgeoapp.extensions.navigateBack

internal class NavigateBackListener constructor(private val fragment: NotificationsManagementFragment) : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.navigateBack()
    }

}
