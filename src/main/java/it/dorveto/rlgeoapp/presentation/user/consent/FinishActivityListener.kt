/*
 * Dialog button listener that ignores which dialog and button fired it and finishes the host
 * activity after its exit transition.
 */
package it.dorveto.rlgeoapp.presentation.user.consent

import android.content.DialogInterface
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

class FinishActivityListener(private val activity: FragmentActivity) : Function2<DialogInterface, Int, Unit> {
    override fun invoke(p1: DialogInterface, p2: Int) = ActivityCompat.finishAfterTransition(activity)
}
