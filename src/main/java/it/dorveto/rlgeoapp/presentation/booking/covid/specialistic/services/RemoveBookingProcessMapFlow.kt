/*
 * Decorates a source flow of process-id responses. Each collect call collects the source through a
 * new RemoveBookingProcessMapCollector wrapped around the caller's collector, so values are
 * checked and logged before delivery.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class RemoveBookingProcessMapFlow(
    private val source: Flow<Response<out ResponseProcessIdDTO, out CupErrorResponse>>
) : Flow<Response<out ResponseProcessIdDTO, out CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<out ResponseProcessIdDTO, out CupErrorResponse>>) {
        // Nothing is cached here, so every collect collects the source again.
        source.collect(RemoveBookingProcessMapCollector(collector))
    }
}
