/*
 * Turns a throwable from the process-id flow into an emitted error response, after logging it
 * under the view model's tag.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

 private object ProcessIdError {
    suspend operator fun FlowCollector<Response<ResponseProcessIdDTO, CupErrorResponse>>.invoke(e: Throwable) {
        Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
        // A missing message becomes empty, and the throwable stays attached.
        emit(Response.Error(e.message ?: "", e))
    }
}
