package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle the response of the [BookCovidAppointmentUseCaseImpl.getPrescriptionState] method.
 *
 * It could throw an exception. The checks are done by [PrescriptionStateCollector].
 */
class PrescriptionStateMappedFlow(
    private val flow: Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>
) : Flow<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>> {
    /**
     * Each collect call wraps the downstream collector in a fresh PrescriptionStateCollector, so
     * the checks are applied again on every collection.
     */
    override suspend fun collect(collector: FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>) {
        // Exceptions thrown from PrescriptionStateCollector.emit stop the upstream flow and
        // propagate to the caller of collect.
        flow.collect(PrescriptionStateCollector(collector))
    }
}
