/*
 * Stateless singleton click handler whose invoke ignores the dialog and the pressed button
 * entirely.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

internal object DismissListener : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // NO-OP
    }
}
