/*
 * Emits a Response.Loading on a collector of available-slot responses, and suspends until the
 * collector accepts it.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.availabilityForSiteLoading() {
    emit(Response.Loading())
}
