/*
 * Emits one Loading response into any other-site availability collector; through
 * OtherSiteAvailabilityCollector it reaches the view model without being logged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.emitOtherSiteAvailabilityLoading() {
    emit(Response.Loading())
}
