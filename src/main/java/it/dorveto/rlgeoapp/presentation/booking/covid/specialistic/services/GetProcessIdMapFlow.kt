/*
 * Wraps a source flow so that each collection sends its values through GetProcessIdMapCollector,
 * which checks and logs every response before the given collector sees it.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseProcessIdDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GetProcessIdMapFlow(
    private val source: Flow<Response<out ResponseProcessIdDTO, out CupErrorResponse>>
) : Flow<Response<out ResponseProcessIdDTO, out CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<out ResponseProcessIdDTO, out CupErrorResponse>>) {
        // A new wrapper is built for each collect call, and any exception it throws leaves this
        // collect.
        source.collect(GetProcessIdMapCollector(collector))
    }
}
