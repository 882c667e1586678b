package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * An `extension` method for manage the error state on the result flow
 */
internal suspend fun
    FlowCollector<Response<Boolean, CupErrorResponse>>
    .deleteBookingError (e: Throwable) {
    // Logs under the view model's tag first, so the failure is recorded even if nothing observes
    // the error state.
    Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
    // Uses an empty string when the exception has no message; the throwable itself is still passed
    // along.
    Response.Error<CupErrorResponse>(
        e.message.orEmpty(), e
    ).let {
        emit(it)
    }
}
