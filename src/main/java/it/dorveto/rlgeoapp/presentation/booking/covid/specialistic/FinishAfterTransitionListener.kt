/*
 * Dialog click handler that closes the activity with finishAfterTransition, ignoring the dialog
 * and which button was pressed.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.content.DialogInterface
import androidx.core.app.ActivityCompat

internal class FinishAfterTransitionListener(private val activity: SpecialisticAppointmentActivity) : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        ActivityCompat.finishAfterTransition(activity)
    }
}
