/*
 * Exposes an untyped upstream flow as a flow of process-id responses, wrapping each downstream
 * collector in a ProcessIdMappingCollector when collection starts.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class ProcessIdMappingFlow(
    private val upstream: Flow<Any?>,
) : Flow<Response<out String, out CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<out String, out CupErrorResponse>>) {
        upstream.collect(ProcessIdMappingCollector(collector))
    }
}
