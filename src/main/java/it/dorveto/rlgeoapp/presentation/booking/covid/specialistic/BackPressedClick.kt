/*
 * Dialog click listener that ignores which button was pressed and always runs the activity's
 * back-press handling.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.content.DialogInterface

internal class BackPressedClick(private val activity: SpecialisticAppointmentActivity): (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        activity.onBackPressed()
    }
}
