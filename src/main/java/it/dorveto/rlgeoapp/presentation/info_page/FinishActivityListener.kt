/*
 * This is a dialog click callback that ignores which dialog and button fired. It finishes the
 * activity through ActivityCompat.finishAfterTransition, so any exit transition runs before the
 * activity closes.
 */
package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

internal class FinishActivityListener(
    private val safeActivity: AppCompatActivity,
) : (DialogInterface, Int) -> Unit {

    override fun invoke(
        _dialog: DialogInterface,
        _which: Int,
    ) {
        ActivityCompat.finishAfterTransition(safeActivity)
    }
}
