/*
 * Logs a failure from the slot-booking flow under the view model's tag, then emits it as an error
 * response.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveInBooking
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun
        FlowCollector<Response<DriveInBooking, CupErrorResponse>>.bookSlotError(e: Throwable) {
    Timber.tag(BookingDriveInViewModel.TAG).e(e)
    // A null message becomes an empty string; the throwable is kept alongside it.
    emit(Response.Error(e.message ?: "", e))
}
