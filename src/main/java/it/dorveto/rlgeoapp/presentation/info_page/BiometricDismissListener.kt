package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface

/**
 * Listener class that closes the biometric prompt dialog without further action.
 */
@Suppress("ClassName")
internal object BiometricDismissListener : (DialogInterface, Int) -> Unit {

    /**
     * Do nothing.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
