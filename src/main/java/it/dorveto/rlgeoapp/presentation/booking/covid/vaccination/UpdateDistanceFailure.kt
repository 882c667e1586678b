/*
 * Logs a throwable from the distance update, then emits it as an Error response.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<*, *>>.updateDistanceFailure(e: Throwable) {
    Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
    // The explicit ErrorResponse type argument is accepted because the collector is
    // star-projected.
    emit(Response.Error<ErrorResponse>(e.message ?: "", e))
}
