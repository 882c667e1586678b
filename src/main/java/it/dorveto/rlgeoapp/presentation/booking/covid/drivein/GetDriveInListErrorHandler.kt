/*
 * Converts a drive-in list flow failure into a logged Response.Error sent downstream.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.MapsErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class GetDriveInListErrorHandler {

    /**
     * Logs [e] and emits an error containing it to [collector].
     */
    suspend operator fun invoke(
        collector: FlowCollector<Response<List<DriveIn>, MapsErrorResponse>>,
        e: Throwable
    ) {
        // Logs the full throwable under the view model's tag.
        Timber.tag(BookingDriveInViewModel.TAG).e(e)
        // A missing message becomes an empty string; the throwable is still kept in the error.
        collector.emit(Response.Error(e.message ?: "", e))

    }
}
