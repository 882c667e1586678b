package it.dorveto.rlgeoapp.presentation.contatti_utili

import android.content.DialogInterface

/**
 * Stateless singleton for dialog buttons that should only dismiss, with no further action.
 */
object BiometricNoOpListener : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        // No-op click listener for dialogs
    }
}
