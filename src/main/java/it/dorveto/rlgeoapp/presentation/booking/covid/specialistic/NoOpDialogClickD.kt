/*
 * Dialog click listener that does nothing when invoked, whatever button was pressed.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.content.DialogInterface

internal object NoOpDialogClickD: (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {}
}
