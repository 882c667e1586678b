/*
 * Wraps a source flow so that every value passes through a GenericSlotListMapCollector before
 * reaching the caller's collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.CovidVaccineGenericSlot
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class GenericSlotListMappedFlow(
  private val source: Flow<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>>,
) : Flow<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>> {
  override suspend fun collect(
    collector: FlowCollector<Response<List<CovidVaccineGenericSlot>, CupErrorResponse>>,
  ) {
    // The wrapper is built fresh on each collect call, so the flow stays cold and its exceptions
    // surface from collect.
    source.collect(
      GenericSlotListMapCollector(collector),
    )
  }
}
