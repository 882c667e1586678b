/*
 * Wraps a booking-deletion response flow so that every item passes through DeleteBookingCollector
 * before reaching this flow's collector, each time it is collected.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class DeleteBookingFlow(
    private val source: Flow<Response<Boolean, CupErrorResponse>>
) : Flow<Response<Boolean, CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<Boolean, CupErrorResponse>>) {
        source.collect(DeleteBookingCollector(collector))
    }
}
