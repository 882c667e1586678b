/*
 * Handles failures of the generic slot list flow: the throwable is logged with the view model's
 * tag, then emitted to the collector as a Response.Error.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

/**
 * Gestisce gli eventuali messaggi di errore
 */
internal class GetGenericSlotListErrorHandler {
    suspend operator fun invoke(
        collector: FlowCollector<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>>,
        e: Throwable
    ) {
        Timber.tag(BookingCovidVaccineViewModel.TAG).e(e)
        // The expression e.message ?: "" keeps the error text non-null when the throwable carries
        // no message.
        collector.emit(Response.Error(e.message ?: "", e))
    }
}
