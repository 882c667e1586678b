/*
 * Dialog callback that ignores its arguments and finishes the held activity through
 * ActivityCompat.finishAfterTransition, which lets any exit transition run first.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

internal class FinishActivityOnCloseListener(
    private val safeActivity: FragmentActivity
) : (DialogInterface, Int) -> Unit {

    override fun invoke(di: DialogInterface, i: Int) {
        ActivityCompat.finishAfterTransition(safeActivity)
    }
}
