/*
 * Converts a failure in the directions flow into a logged Error response emitted to a collector of
 * the same response type.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.GoogleErrorResponse
import it.dorveto.rlgeoapp.domain.models.Directions
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class TrafficInformationErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Response<Directions, GoogleErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // The Error's type arguments are inferred from the collector, and a missing exception
        // message becomes an empty errorMessage.
        collector.emit(Response.Error(errorMessage = e.message ?: "", e))
    }
}
