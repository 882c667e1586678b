/*
 * Logs a failure from the booked PDF flow under the view model's tag and emits it as a
 * Response.Error on the String-typed collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * Gestisce gli eventuali messaggi di errore
 */
internal class GetBookedPdfErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Response<String, CupErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // Uses an empty message when the throwable has none.
        collector.emit(Response.Error(e.message ?: "", e))
    }
}
