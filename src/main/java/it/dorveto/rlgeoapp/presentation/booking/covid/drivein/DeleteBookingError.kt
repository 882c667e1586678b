/*
 * Logs a deletion failure under the view model's tag and converts it into an error response for
 * the booking-deletion flow.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun
        FlowCollector<Response<Boolean, CupErrorResponse>>.deleteBookingError(e: Throwable) {
    Timber.tag(BookingDriveInViewModel.TAG).e(e)
    // An empty string replaces a missing message.
    emit(Response.Error(e.message ?: "", e))
}
