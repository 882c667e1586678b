/*
 * Emits Response.Loading on the slot list collector, so observers can show progress before the
 * real result arrives.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emette lo stato di caricamento in attesa del risultato
 */
internal class GetGenericSlotListLoading {
    suspend operator fun invoke(collector: FlowCollector<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>>) {
        // Suspends until the collector has taken the loading value.
        return collector.emit(Response.Loading())
    }
}
