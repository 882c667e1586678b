/*
 * Decorates a flow of health-card responses so that collecting it sends each item through
 * HealthCardsMappedCollector. Items reach the caller unchanged and in order.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HealthCardsMappedFlow(
    private val flow: Flow<Response<List<HealthCard>, AsurErrorResponse>>
) : Flow<Response<List<HealthCard>, AsurErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<List<HealthCard>, AsurErrorResponse>>) {
        // Each collect call collects the wrapped flow again, with a fresh wrapper around that
        // caller's collector.
        flow.collect(HealthCardsMappedCollector(collector))
    }
}
