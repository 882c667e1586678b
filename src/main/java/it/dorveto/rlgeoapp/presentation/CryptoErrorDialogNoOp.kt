/*
 * Dialog click listener that ignores both of its arguments and does nothing when invoked.
 */
package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface

internal object CryptoErrorDialogNoOp : (DialogInterface, Int) -> Unit {
    override fun invoke(di: DialogInterface, which: Int) {
    }
}
