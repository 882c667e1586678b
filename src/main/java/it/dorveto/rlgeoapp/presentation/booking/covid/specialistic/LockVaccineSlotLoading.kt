/*
 * Emits a fresh Loading response into any vaccine-slot lock collector, such as
 * LockVaccineSlotCollector.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Response<SimpleGenericDTO, CupErrorResponse>>.emitLoading() {
    this.emit(Response.Loading())
}
