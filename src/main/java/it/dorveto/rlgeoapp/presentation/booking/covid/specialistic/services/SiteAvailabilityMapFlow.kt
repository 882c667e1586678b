/*
 * Adapts a flow of site-availability responses so that each collection passes its values through
 * SiteAvailabilityMapCollector, which throws on errors without details and logs error codes.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SiteAvailabilityMapFlow(
    private val sourceFlow: Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>
) : Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {

    /**
     * A new wrapper is made for each collect call, and exceptions it throws propagate out of this
     * collect.
     */
    override suspend fun collect(collector: FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>) =
        sourceFlow
            .collect(SiteAvailabilityMapCollector(collector))
}
