/*
 * Emits one Loading response into any PDF booking response collector; PdfBookingCollector posts it
 * without logging.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Response<String, CupErrorResponse>>.emitPdfBookingLoading() {
    emit(Response.Loading())
}
