/*
 * Stateless singleton dialog click callback that ignores both arguments and does nothing.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

internal object CryptoErrorDismissListener : (DialogInterface, Int) -> Unit {

    override fun invoke(dialog: DialogInterface, which: Int) {
        // NO-OP
    }
}
