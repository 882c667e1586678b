/*
 * Logs a throwable from the availability update, then emits it as an Error response typed with
 * ErrorResponse into the star-projected collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<*, *>>.updatePdSAvailabilityFailure(e: Throwable) {
    Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
    emit(Response.Error<ErrorResponse>(e.message ?: "", e))
}
