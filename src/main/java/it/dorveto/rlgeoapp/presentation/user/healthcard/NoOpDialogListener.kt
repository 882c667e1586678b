/*
 * Dialog button listener that ignores both the dialog and the button and does nothing.
 */
package it.dorveto.rlgeoapp.presentation.user.healthcard

import android.content.DialogInterface

internal object NoOpDialogListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {

    }
}
