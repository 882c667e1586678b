/*
 * Emits a fresh Loading response into any delete-booking collector, such as
 * DeleteBookingCollector, which posts it to the view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>.emitLoading() {
    this.emit(Response.Loading())
}
