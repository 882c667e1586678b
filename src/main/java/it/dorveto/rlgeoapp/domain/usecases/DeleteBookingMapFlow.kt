/*
 * Decorates a flow of Boolean deletion responses so that each collection runs upstream values
 * through DeleteBookingMapCollector, which turns errors without server details into exceptions for
 * the caller.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class DeleteBookingMapFlow(
    private val flow: Flow<Response<out Boolean, out CupErrorResponse>>
) : Flow<Response<out Boolean, out CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<out Boolean, out CupErrorResponse>>) {
        flow.collect(DeleteBookingMapCollector(collector))
    }
}
