package it.dorveto.rlgeoapp.presentation.info_page

import android.content.DialogInterface

/**
 * Listener class to manage the action when a cryptography exception is thrown.
 */
@Suppress("ClassName")
internal object CryptoErrorDismissListener : (DialogInterface, Int) -> Unit {

    /**
     * Do nothing.
     *
     * @param dialog the dialog.
     * @param which the button that has been clicked.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
    }
}
