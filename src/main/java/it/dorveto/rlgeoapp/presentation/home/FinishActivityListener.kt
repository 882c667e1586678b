/*
 * Dialog click callback that finishes the activity given at construction, whichever button was
 * pressed.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

internal class FinishActivityListener(private val safeActivity: AppCompatActivity) : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // ActivityCompat plays any exit transition before the activity finishes.
        ActivityCompat.finishAfterTransition(safeActivity)
    }
}
