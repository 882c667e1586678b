/*
 * Turns a failure in the booking-data flow into a logged Response.Error emitted to the given
 * collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class GetBookingDataErrorHandler {

    /**
     * Logs [e] and emits an error containing it to [collector].
     */
    suspend operator fun invoke(
        collector: FlowCollector<Response<String, CupErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingDriveInViewModel.TAG).e(e)
        // A throwable without a message gives an empty message, but the throwable itself stays
        // attached.
        collector.emit(Response.Error(e.message ?: "", e))

    }
}
