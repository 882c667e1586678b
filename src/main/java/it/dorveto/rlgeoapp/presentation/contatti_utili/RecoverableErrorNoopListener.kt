/*
 * Supplies a dialog button callback whose invoke ignores both the dialog and the pressed button
 * index.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.DialogInterface

internal object RecoverableErrorNoopListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
