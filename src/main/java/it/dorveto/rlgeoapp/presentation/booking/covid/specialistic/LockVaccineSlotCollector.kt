/*
 * Forwards vaccine-slot lock responses to the view model, logging each Error's message under the
 * view model's tag first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class LockVaccineSlotCollector(
    private val viewModel: SpecialisticAppointmentViewModel
) : FlowCollector<Response<SimpleGenericDTO, CupErrorResponse>> {

    override suspend fun emit(value: Response<SimpleGenericDTO, CupErrorResponse>) {
        if (value is Response.Error) {
            Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        }

        // Posted whatever its kind, so Loading and errors reach observers too.
        viewModel._lockVaccineSlot.postValue(value)
    }
}
