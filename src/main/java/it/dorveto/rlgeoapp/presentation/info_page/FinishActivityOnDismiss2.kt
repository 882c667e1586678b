/*
 * Dialog click callback that closes the held activity through
 * ActivityCompat.finishAfterTransition, whichever button fired it.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity


internal class FinishActivityOnDismiss2(private val safeActivity: FragmentActivity) :
    Function2<DialogInterface, Int, Unit> {
    override fun invoke(di: DialogInterface, i: Int) =
        ActivityCompat.finishAfterTransition(safeActivity)
}
