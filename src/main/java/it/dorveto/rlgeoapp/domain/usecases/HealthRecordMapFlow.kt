/*
 * Wraps a flow of health record responses so that collecting it routes every value through
 * HealthRecordMapCollector, which logs or throws on errors.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.FSEErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class HealthRecordMapFlow(
    private val flow: Flow<Response<String, FSEErrorResponse>>
) : Flow<Response<String, FSEErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<String, FSEErrorResponse>>) {
        flow.collect(HealthRecordMapCollector(collector))
    }
}
