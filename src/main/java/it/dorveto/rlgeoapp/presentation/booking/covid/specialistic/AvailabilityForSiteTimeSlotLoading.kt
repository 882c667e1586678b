/*
 * Emits a single Response.Loading on a collector of time-slot availability responses, and suspends
 * until the collector has taken it.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>.availabilityForSiteTimeSlotLoading() {
    emit(Response.Loading())
}
