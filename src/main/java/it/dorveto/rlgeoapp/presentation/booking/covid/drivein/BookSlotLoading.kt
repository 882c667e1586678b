/*
 * Emits a loading response with no payload into the slot-booking flow, so downstream collectors
 * see the pending state.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveInBooking
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<DriveInBooking, CupErrorResponse>>.bookSlotLoading() {
    emit(Response.Loading())
}
