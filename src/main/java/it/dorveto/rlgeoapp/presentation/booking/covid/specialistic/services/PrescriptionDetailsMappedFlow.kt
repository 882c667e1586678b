package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Handle the response of the [BookCovidAppointmentUseCaseImpl.getPrescriptionDetails] method.
 *
 * It could throw an exception. The checks are done by [PrescriptionDetailsCollector].
 */
class PrescriptionDetailsMappedFlow(
    private val flow: Flow<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>>
) : Flow<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>> {
    /**
     * A new PrescriptionDetailsCollector wraps each collector, so every collection runs the checks
     * again and keeps no state between collectors.
     */
    override suspend fun collect(collector: FlowCollector<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>>) {
        // An exception thrown by the collector's emit ends this upstream collection and reaches
        // whoever called collect.
        flow.collect(PrescriptionDetailsCollector(collector))
    }
}
