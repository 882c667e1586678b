/*
 * Dialog click listener whose invoke ignores the dialog and the button id and does nothing.
 */
package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface

internal object BiometricDialogNoOp : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, id: Int) {
    }
}
