/*
 * Dialog callback that discards the dialog and index and finishes the held activity via
 * ActivityCompat.finishAfterTransition, after any exit transition.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

internal class FinishActivityOnDismissListener(
    private val safeActivity: FragmentActivity
) : (DialogInterface, Int) -> Unit {

    override fun invoke(di: DialogInterface, i: Int) {
        ActivityCompat.finishAfterTransition(safeActivity)
    }
}
