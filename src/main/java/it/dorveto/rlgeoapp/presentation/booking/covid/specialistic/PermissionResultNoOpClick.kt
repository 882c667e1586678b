/*
 * Dialog click listener that ignores the click entirely, taking no action on the dialog.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.content.DialogInterface

internal object PermissionResultNoOpClick: (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {}
}
