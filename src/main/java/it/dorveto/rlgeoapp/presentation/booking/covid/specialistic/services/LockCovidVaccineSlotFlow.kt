/*
 * Applies the slot-lock filtering to a source flow: every collect call subscribes to the source
 * through a new LockCovidVaccineSlotCollector, so an error thrown there ends that collection with
 * an exception.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LockCovidVaccineSlotFlow(private val source: Flow<Response<SimpleGenericDTO, CupErrorResponse>>) : Flow<Response<SimpleGenericDTO, CupErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<SimpleGenericDTO, CupErrorResponse>>) {
        source.collect(LockCovidVaccineSlotCollector(collector))
    }
}
