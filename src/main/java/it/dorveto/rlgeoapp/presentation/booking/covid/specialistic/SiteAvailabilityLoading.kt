/*
 * Emits one loading response into an available-slots collector; the invoke operator lets that
 * collector be called like a function within this object's scope.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

private object SiteAvailabilityLoading {
    suspend operator fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.invoke() {
        emit(Response.Loading())
    }
}
