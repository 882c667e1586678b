/*
 * Turns a thrown exception into an Error response on a booking-confirmation collector, logging the
 * full throwable first.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

suspend fun FlowCollector<Response<BookingConfirmantionDTO, CupErrorResponse>>.emitError(
    e: Throwable
) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(e)
    // A null exception message becomes an empty string; the throwable travels along with it.
    this.emit(Response.Error(e.message ?: "", e))
}
