/*
 * Emits a loading response with no payload into the available-slots flow, so its collector
 * receives the pending state.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveInBookingData
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun
        FlowCollector<Response<DriveInBookingData, CupErrorResponse>>.availableSlotsLoading() {
    emit(Response.Loading())
}
