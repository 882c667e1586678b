/*
 * Dialog listener that ReloadAuthStateTask passes when the reload returns null; its invoke does
 * nothing.
 */
package it.dorveto.rlgeoapp.presentation

import android.content.DialogInterface

internal class NullCipherDialogListener(
    private val activity: MainActivity
) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
