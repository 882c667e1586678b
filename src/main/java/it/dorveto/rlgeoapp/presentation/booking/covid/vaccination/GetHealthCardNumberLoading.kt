/*
 * Emits a Response.Loading state on the health card list collector, marking that the lookup result
 * is still pending.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCard
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emette lo stato di caricamento in attesa del risultato
 */
internal class GetHealthCardNumberLoading {
    suspend operator fun invoke(collector: FlowCollector<Response<List<HealthCard>, AsurErrorResponse>>) {
        // Returns emit's Unit result, so invoke completes once the collector has processed the
        // loading value.
        return collector.emit(Response.Loading())
    }
}
