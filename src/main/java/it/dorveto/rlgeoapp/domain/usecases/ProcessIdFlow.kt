/*
 * Routes a stream of process-id responses through ProcessIdMapCollector, which throws or logs on
 * errors before forwarding, so passed values keep their order.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProcessIdFlow(
    private val source: Flow<Response<out String, out CupErrorResponse>>
) : Flow<Response<out String, out CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<out String, out CupErrorResponse>>) {
        // Each collect call collects the source again.
        source.collect(ProcessIdMapCollector(collector))
    }
}
