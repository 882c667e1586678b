/*
 * Dialog callback that asks the view model to load PdS for the current patient at the fragment's
 * current position.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.steps

import android.content.DialogInterface
import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.vaccination.BookingCovidVaccineViewModel

private class PdSLoadDialogListener(
        private val fragment: CovidVaccinePdSFragment,
        private val viewModel: BookingCovidVaccineViewModel)
    : (DialogInterface, Int) -> Unit {

    /**
     * Proceeds only when the fragment's patient info is a Response.Success with data; a null view
     * model, null value, error response or null data makes the click do nothing.
     */
    override fun invoke(dialog: DialogInterface, which: Int) {
        (fragment.bookingCovidVaccineViewModel?.patientInfo?.value as? Response.Success<Patient>)
                ?.data?.let {
                    // The load goes to the view model passed in, not to the one the patient was
                    // read from.
                    viewModel.loadPdS(it.campaignIdList, fragment.currentPosition, it.id)
                }
    }
}
