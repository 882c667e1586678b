/*
 * Dialog button callback that closes the activity it holds through
 * ActivityCompat.finishAfterTransition, whichever button was pressed. That call runs any exit
 * transition first on platforms that support one.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.DialogInterface

import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity

internal class LaunchBiometricPromptCloseListener(
    private val safeActivity: FragmentActivity
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        ActivityCompat.finishAfterTransition(safeActivity)
    }
}
