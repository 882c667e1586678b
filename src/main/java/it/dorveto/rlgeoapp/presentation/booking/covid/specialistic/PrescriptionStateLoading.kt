/*
 * Emits one loading response into a prescription-history collector; the invoke operator lets that
 * collector be called like a function within this object's scope.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionHistoryDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

private object PrescriptionStateLoading {
    suspend operator fun FlowCollector<Response<ResponseDriveInPrescriptionHistoryDTO, CupErrorResponse>>.invoke() {
        emit(Response.Loading())
    }
}
