/*
 * Logs a caught throwable under the view model's TAG, then emits it, message and throwable both,
 * as an Error on any prescription response collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseDriveInPrescriptionDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun FlowCollector<Response<ResponseDriveInPrescriptionDTO, CupErrorResponse>>.emitPrescriptionError(e: Throwable) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
    emit(Response.Error(e.message.orEmpty(), e))
}
