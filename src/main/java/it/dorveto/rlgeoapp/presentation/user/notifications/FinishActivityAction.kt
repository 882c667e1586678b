/*
 * Dialog button callback that ignores which button was pressed and closes the host activity,
 * letting any exit transition play first.
 */
package it.dorveto.rlgeoapp.presentation.user.notifications

import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

internal class FinishActivityAction constructor(private val activity: FragmentActivity) : Function2<DialogInterface, Int, Unit> {

    override fun invoke(dialog: DialogInterface, which: Int) {
        ActivityCompat.finishAfterTransition(activity)
    }

}
