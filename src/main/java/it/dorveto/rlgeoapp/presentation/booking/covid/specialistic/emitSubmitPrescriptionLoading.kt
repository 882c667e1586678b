/*
 * Emits a Response.Loading value, built with no arguments, into a flow of drive-in patient
 * responses.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPatientDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<ResponseDriveInPatientDTO, CupErrorResponse>>.emitSubmitPrescriptionLoading() {
    emit(Response.Loading())
}
