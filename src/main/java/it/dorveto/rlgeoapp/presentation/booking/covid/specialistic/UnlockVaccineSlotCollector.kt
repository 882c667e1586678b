/*
 * Forwards vaccine-slot unlock responses from a flow to the view model: every value, error or
 * success, is posted to _unlockVaccineSlot, and error messages are also logged under the view
 * model's tag.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseCovidVaccineBooleanDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class UnlockVaccineSlotCollector(private val model: SpecialisticAppointmentViewModel) :
    FlowCollector<Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>> {
    override suspend fun emit(response: Response<ResponseCovidVaccineBooleanDTO, CupErrorResponse>) {
        // The error is only logged here and still reaches the post below, so observers must check
        // the response type.
        if (response is Response.Error) {
            Timber.tag(SpecialisticAppointmentViewModel.TAG).e(response.errorMessage)
        }

        model._unlockVaccineSlot.postValue(response)
    }

}
