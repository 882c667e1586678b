package it.dorveto.rlgeoapp.presentation.booking.covid.vaccination

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emette lo stato di caricamento in attesa del risultato
 */
internal class GetBookedPdfLoadingEmitter {
    /**
     * Emitted before the request result, so observers can show progress until a later value
     * replaces this.
     */
    suspend operator fun invoke(collector: FlowCollector<Response<String, CupErrorResponse>>) {
        return collector.emit(Response.Loading())
    }
}
