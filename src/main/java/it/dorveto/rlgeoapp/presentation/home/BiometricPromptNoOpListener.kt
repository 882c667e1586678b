/*
 * Dialog callback that ignores both the dialog and the index and does nothing.
 */
package it.dorveto.rlgeoapp.presentation.home

import android.content.DialogInterface

internal object BiometricPromptNoOpListener : (DialogInterface, Int) -> Unit {

    override fun invoke(di: DialogInterface, i: Int) {
        // No-Op
    }
}
