/*
 * Logs a throwable under the view model's log tag, then emits it as a Response.Error on a
 * booking-confirmation collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<BookingConfirmantionDTO, CupErrorResponse>>.addConfirmInputError(it: Throwable) {
    Timber.tag(SpecialisticAppointmentViewModel.TAG).e(it)
    // A throwable with a null message gives an empty error message, but the throwable itself is
    // still passed along in the error.
    emit(Response.Error(it.message ?: "", it))
}
