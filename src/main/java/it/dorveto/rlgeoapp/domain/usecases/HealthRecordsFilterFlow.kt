/*
 * Exposes an upstream flow of filter DTO lists as a flow of success responses. Collecting it wraps
 * the downstream collector in HealthRecordsFilterCollector, which maps each list with the use
 * case's mapper.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordsFilterDTO
import it.dorveto.rlgeoapp.domain.models.HealthRecordsFilter
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

///////////////////////////////////////////FILTERS
class HealthRecordsFilterFlow(
    private val upstream: Flow<List<HealthRecordsFilterDTO>>,
    private val useCase: UserUseCaseImpl
) : Flow<Response.Success<List<HealthRecordsFilter>>> {
    /**
     * The use case is passed through so that the collector can reach its mapper.
     */
    override suspend fun collect(collector: FlowCollector<Response.Success<List<HealthRecordsFilter>>>) {
        upstream.collect(HealthRecordsFilterCollector(collector, useCase))
    }
}
