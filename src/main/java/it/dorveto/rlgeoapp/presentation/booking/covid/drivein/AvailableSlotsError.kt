/*
 * Turns a failure in the available-slots flow into an error response, after logging it under the
 * view model's tag.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveInBookingData
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun
        FlowCollector<Response<DriveInBookingData, CupErrorResponse>>.availableSlotsError(e: Throwable) {
    Timber.tag(BookingDriveInViewModel.TAG).e(e)
    // If the throwable has no message, the error message is an empty string, but the throwable
    // itself still travels with the response.
    emit(Response.Error(e.message ?: "", e))
}
