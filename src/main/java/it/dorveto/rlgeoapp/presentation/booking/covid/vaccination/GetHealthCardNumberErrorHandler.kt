/*
 * Logs a failure of the health card lookup flow and turns it into a Response.Error typed with
 * AsurErrorResponse, emitted on the given collector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * Gestisce gli eventuali messaggi di errore
 */
internal class GetHealthCardNumberErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Response<List<HealthCard>, AsurErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // A missing message is replaced by an empty string, and the cause is passed along
        // unchanged.
        collector.emit(Response.Error(e.message ?: "", e))
    }
}
