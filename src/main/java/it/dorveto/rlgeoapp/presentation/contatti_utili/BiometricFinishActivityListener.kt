/*
 * Dialog click handler that, for any button, finishes the held activity through ActivityCompat, so
 * an exit transition can run before it closes.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.DialogInterface

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

class BiometricFinishActivityListener(
    private val safeActivity: AppCompatActivity
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        ActivityCompat.finishAfterTransition(safeActivity)
    }
}
