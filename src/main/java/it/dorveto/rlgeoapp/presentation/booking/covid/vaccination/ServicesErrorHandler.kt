/*
 * Logs a services-flow failure under the view model's tag and emits it to the given collector as
 * an Error response.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class ServicesErrorHandler {
    suspend operator fun invoke(collector: FlowCollector<Response<*, *>>, e: Throwable) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // A null message becomes an empty string, and the throwable is passed positionally as the
        // second argument.
        val response = Response.Error<ErrorResponse>(errorMessage = e.message ?: "", e)
        collector.emit(response)
    }
}
