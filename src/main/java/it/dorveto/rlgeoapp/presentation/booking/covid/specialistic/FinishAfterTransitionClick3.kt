/*
 * Dialog click listener that ends the activity with ActivityCompat.finishAfterTransition, ignoring
 * the button index, so any button press closes the screen with its exit transition.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import android.content.DialogInterface

import androidx.core.app.ActivityCompat

internal class FinishAfterTransitionClick3 (private val activity: SpecialisticAppointmentActivity): (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        ActivityCompat.finishAfterTransition(activity)
    }
}
