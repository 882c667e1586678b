/*
 * Decorates a booking response flow so its values pass through BookSlotMapCollector, which throws
 * errors that lack server details.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.DriveInBooking
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class BookSlotMapFlow(
    private val flow: Flow<Response<out DriveInBooking, out CupErrorResponse>>
) : Flow<Response<out DriveInBooking, out CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<out DriveInBooking, out CupErrorResponse>>) {
        // Each collect call builds a new wrapper around its own collector.
        flow.collect(BookSlotMapCollector(collector))
    }
}
