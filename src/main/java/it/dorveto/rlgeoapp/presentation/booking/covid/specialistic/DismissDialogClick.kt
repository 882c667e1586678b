/*
 * Dialog click listener that dismisses the dialog it came from, whichever button was pressed.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.content.DialogInterface

internal object DismissDialogClick: (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
