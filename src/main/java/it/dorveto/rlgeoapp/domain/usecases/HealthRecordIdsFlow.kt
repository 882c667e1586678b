/*
 * Turns a flow of record id DTO lists into a flow of success responses by collecting the upstream
 * through HealthRecordIdsCollector, with one emission for each upstream list.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordIdDTO
import it.dorveto.rlgeoapp.domain.models.HealthRecordId
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//////////////////////////////////////////////HEALTH RECORD IDS
class HealthRecordIdsFlow(private val upstream: Flow<List<HealthRecordIdDTO>>) :
    Flow<Response.Success<List<HealthRecordId>>> {
    /**
     * Upstream exceptions are not caught here and reach the caller.
     */
    override suspend fun collect(collector: FlowCollector<Response.Success<List<HealthRecordId>>>) {
        upstream.collect(HealthRecordIdsCollector(collector))
    }
}
