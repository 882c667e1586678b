/*
 * Wraps an upstream prescription Response flow so every value passes through
 * LoadPrescriptionFlowCollector before the downstream collector receives it.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Prescription
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LoadPrescriptionFlow(
    private val upstream: Flow<Response<out Prescription, out CupErrorResponse>>
) : Flow<Response<out Prescription, out CupErrorResponse>> {
    override suspend fun collect(
        collector: FlowCollector<Response<out Prescription, out CupErrorResponse>>
    ) {
        // An exception thrown by the wrapping collector ends this collect call.
        upstream.collect(LoadPrescriptionFlowCollector(collector))
    }
}
