/*
 * Wraps a flow of available-slot responses so that each value passes through
 * AccessTypeSlotMapCollector before it reaches the downstream collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AccessTypeSlotFlow(
    private val source: Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>
): Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>) {
        // A new wrapping collector is built on each collect call, so every collection checks
        // errors on its own.
        source.collect(AccessTypeSlotMapCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>(collector))
    }
}
