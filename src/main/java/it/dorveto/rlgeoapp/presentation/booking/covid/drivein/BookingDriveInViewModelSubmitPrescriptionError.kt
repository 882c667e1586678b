/*
 * Logs a failed prescription request under the drive-in view model's tag, then emits it to the
 * collector as a Response.Error carrying the throwable's message, or an empty one.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidTamponPrescriptionInfo
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun emitPrescriptionError(
    collector: FlowCollector<Response<CovidTamponPrescriptionInfo, CupErrorResponse>>,
    e: Throwable
) {
    Timber.tag(BookingDriveInViewModel.TAG).e(e)
    collector.emit(
        Response.Error(
            e.message.orEmpty(),
            e
        )
    )
}
