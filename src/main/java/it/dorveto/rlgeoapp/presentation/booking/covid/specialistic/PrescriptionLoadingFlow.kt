/*
 * Emits one Loading response into any prescription response collector; through
 * PrescriptionCollector it reaches _prescriptionDetails without being logged.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>>.emitPrescriptionLoading() {
    emit(Response.Loading())
}
