/*
 * Turns an untyped source flow into a flow of slot-availability responses. Each collect collects
 * the source again through a new SiteTimeSlotCollector, which casts, checks and forwards each
 * element.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SiteTimeSlotFlow(
    private val source: Flow<Any?>
)
    : Flow<@JvmSuppressWildcards Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {

    override suspend fun collect(
        collector: FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>
    ) {
        // Exceptions thrown by the collector for errors without details surface from this collect
        // call.
        source.collect(SiteTimeSlotCollector(collector))
    }
}
