/*
 * Logs a caught throwable and emits it as an Error response on any collector of String-valued PDF
 * booking responses.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun FlowCollector<Response<String, CupErrorResponse>>.emitPdfBookingError(e: Throwable) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
    emit(Response.Error(e.message ?: "", e))
}
