/*
 * Forwards every process-id response that a flow emits into the view model's process id holder,
 * logging error responses first under the view model's tag.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class ProcessIdCollector (
    private val viewModel: SpecialisticAppointmentViewModel
) : FlowCollector<Response<ResponseProcessIdDTO, CupErrorResponse>> {
    override suspend fun emit(value: Response<ResponseProcessIdDTO, CupErrorResponse>) {
        if (value is Response.Error) {
            Timber.tag(SpecialisticAppointmentViewModel.TAG).e(value.errorMessage)
        }
        // This is posted for errors too, so observers also see failures and loading.
        viewModel._processID.postValue(value)
    }
}
