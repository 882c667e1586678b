/*
 * Turns a failure in the privacy-settings flow into a logged error and an Error response emitted
 * to the given collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal class PrivacySettingsErrorHandler{
    suspend operator fun invoke(collector: FlowCollector<Response<*, *>>, e: Throwable) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // A throwable with no message yields an empty errorMessage, and the throwable itself is
        // kept.
        collector.emit(Response.Error<ErrorResponse>(errorMessage = e.message ?: "", exception = e))
    }
}
