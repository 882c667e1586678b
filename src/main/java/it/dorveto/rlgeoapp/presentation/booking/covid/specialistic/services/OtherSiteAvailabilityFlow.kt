/*
 * Wraps an upstream of available-slot responses so that each collect sends its values through a
 * new OtherSiteAvailabilityCollector. The stream is cold, so nothing runs until collect is called.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseAvailableSlotsDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class OtherSiteAvailabilityFlow(
    private val upstream: Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>
) : Flow<Response<ResponseAvailableSlotsDTO, CupErrorResponse>> {

    override suspend fun collect(collector: FlowCollector<Response<ResponseAvailableSlotsDTO, CupErrorResponse>>) {
        upstream.collect(OtherSiteAvailabilityCollector(collector))
    }
}
