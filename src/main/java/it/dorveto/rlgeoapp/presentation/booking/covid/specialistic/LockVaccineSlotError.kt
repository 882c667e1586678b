/*
 * Logs a thrown exception and emits it as an Error response on a vaccine-slot lock collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun FlowCollector<Response<SimpleGenericDTO, CupErrorResponse>>.emitError(
    e: Throwable
) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
    // A null message becomes an empty string.
    this.emit(Response.Error(e.message ?: "", e))
}
