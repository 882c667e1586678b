/*
 * Shared, stateless dialog click handler that takes no action, for buttons whose click needs no
 * handling.
 */
package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.DialogInterface

object CryptoErrorDialogNoOpListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        // No-op click listener for dialogs
    }
}
