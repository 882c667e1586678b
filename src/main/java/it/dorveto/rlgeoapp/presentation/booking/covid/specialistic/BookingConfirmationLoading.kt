/*
 * Emits a fresh Loading response into any booking-confirmation collector, such as
 * BookingConfirmationCollector, which posts it to the view model.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Response<BookingConfirmantionDTO, CupErrorResponse>>.emitLoading() {
    this.emit(Response.Loading())
}
