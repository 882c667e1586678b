/*
 * Emits the loading state for the password-sending flow before any result.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.drivein

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

class SendPasswordLoader {

    /**
     * Emits a [Response.Loading] message to [collector].
     */
    suspend operator fun invoke(collector: FlowCollector<Response<String, DorveToErrorResponse>>) {
        // A new Loading response is emitted on each call.
        collector.emit(Response.Loading())
    }
}
