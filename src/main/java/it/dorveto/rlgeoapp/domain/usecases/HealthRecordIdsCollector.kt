/*
 * Turns each list of record id DTOs from upstream into one success response of domain ids and
 * emits it downstream, so an empty list gives an empty success.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordIdDTO
import it.dorveto.rlgeoapp.domain.models.HealthRecordId
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class HealthRecordIdsCollector(
    private val collector: FlowCollector<Response.Success<List<HealthRecordId>>>
) : FlowCollector<List<HealthRecordIdDTO>> {

    override suspend fun emit(value: List<HealthRecordIdDTO>) {
        // Entries without codes are skipped
        collector.emit(Response.Success(value.filter { it.codes != null }.map {
            // The filter guarantees that codes are non-null here, and a missing name or missing
            // title text becomes an empty string.
            HealthRecordId(it.codes!!, it.name ?: "", it.title?.localizedText ?: "")
        }))
    }
}
