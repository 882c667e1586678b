/*
 * Emits a loading response into the booking-deletion flow, whose success payload is a Boolean.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun
        FlowCollector<Response<Boolean, CupErrorResponse>>.deleteBookingLoading() {
    emit(Response.Loading())
}
