/*
 * Adapts an untyped upstream flow into a flow of patient responses by passing every upstream value
 * through a PatientMappingCollector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class PatientMappingFlow(
    private val upstream: Flow<Any?>,
) : Flow<Response<out Patient, out CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<out Patient, out CupErrorResponse>>) {
        // Each collect call builds its own wrapper, so concurrent collectors share no state.
        upstream.collect(PatientMappingCollector(collector))
    }
}
