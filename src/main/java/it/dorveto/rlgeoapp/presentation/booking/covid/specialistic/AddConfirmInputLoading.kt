/*
 * Emits one Response.Loading value on a booking-confirmation collector, and suspends until that
 * collector has accepted it.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<BookingConfirmantionDTO, CupErrorResponse>>.addConfirmInputLoading() {
    emit(Response.Loading())
}
