/*
 * Logs a thrown exception and emits it as an Error response on a delete-booking collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>.emitError(
    e: Throwable
) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
    // A null message becomes an empty string; the throwable itself is kept in the Error.
    this.emit(Response.Error(e.message ?: "", e))
}
