/*
 * Turns a failure while sending the password into a logged Response.Error for the downstream
 * collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class SendPasswordErrorHandler {

    /**
     * Logs [e] and emits an error containing it to [collector].
     */
    suspend operator fun invoke(
        collector: FlowCollector<Response<String, DorveToErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingDriveInViewModel.TAG).e(e)
        // A throwable without a message gives an empty message string, but the throwable is still
        // attached to the error.
        collector.emit(Response.Error(e.message ?: "", e))

    }
}
