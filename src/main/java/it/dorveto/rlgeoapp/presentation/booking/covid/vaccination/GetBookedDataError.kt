/*
 * Logs a booked-data failure under the view model's tag, then emits it to the collector as an
 * error response.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBookedData
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * An `extension` method for manage the error state on the result flow
 */
internal suspend fun
    FlowCollector<Response<List<CovidVaccineBookedData>, CupErrorResponse>>
    .getBookedDataError (e: Throwable) {
    Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
    // The message becomes empty when the throwable has none, and the throwable itself is kept as
    // the cause.
    Response.Error<CupErrorResponse>(
        e.message.orEmpty(), e
    ).let {
        emit(it)
    }
}
