/*
 * This is a dialog click callback that ignores the dialog and button arguments. It finishes the
 * activity through ActivityCompat.finishAfterTransition, letting any exit transition play first.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

internal class FinishActivityListenerAlt(
    private val safeActivity: AppCompatActivity,
) : (DialogInterface, Int) -> Unit {

    override fun invoke(
        _dialog: DialogInterface,
        _which: Int,
    ) {
        ActivityCompat.finishAfterTransition(safeActivity)
    }
}
