/*
 * Dialog button callback that ignores the dialog and which button was pressed, and navigates the
 * given fragment back.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import it.dorveto.rlgeoapp.extensions.navigateBack

private class NavigateBackAlternateListener(private val fragment: CovidVaccinePdSFragment)
    : (DialogInterface, Int) -> Unit {
    override fun invoke(dialog: DialogInterface, which: Int) {
        fragment.navigateBack()
    }
}
