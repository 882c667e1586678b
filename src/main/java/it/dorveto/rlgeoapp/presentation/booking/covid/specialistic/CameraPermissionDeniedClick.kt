/*
 * Dialog click listener that takes no action, leaving both the dialog and button untouched.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.content.DialogInterface

internal object CameraPermissionDeniedClick: (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {}
}
