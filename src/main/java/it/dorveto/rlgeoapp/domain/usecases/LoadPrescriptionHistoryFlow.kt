/*
 * Adapts an upstream flow of prescription-history responses so each value is screened by
 * LoadPrescriptionHistoryFlowCollector, which may throw for bare errors, before the downstream
 * collector gets it.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class LoadPrescriptionHistoryFlow(
    private val upstream: Flow<Response<out ResponseDriveInPrescriptionHistoryDTO, out CupErrorResponse>>
) : Flow<Response<out ResponseDriveInPrescriptionHistoryDTO, out CupErrorResponse>> {
    override suspend fun collect(
        collector: FlowCollector<Response<out ResponseDriveInPrescriptionHistoryDTO, out CupErrorResponse>>
    ) {
        // The downstream collector is never called directly; every value goes through the wrapper.
        upstream.collect(LoadPrescriptionHistoryFlowCollector(collector))
    }
}
