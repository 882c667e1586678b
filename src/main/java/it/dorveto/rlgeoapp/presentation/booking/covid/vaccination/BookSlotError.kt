package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineBook
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * An `extension` method for manage the error state on the result flow
 */
internal suspend fun
    FlowCollector<Response<CovidVaccineBook, CupErrorResponse>>
    .bookSlotError (e: Throwable) {
    // Logs the full throwable before emitting, so the stack trace survives even though observers
    // only get the state.
    Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
    // A null exception message becomes an empty string, so observers never receive a null message.
    Response.Error<CupErrorResponse>(
        e.message.orEmpty(), e
    ).let {
        emit(it)
    }
}
