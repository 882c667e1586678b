/*
 * Wraps the caller's collector in a PatientMapCollector, so filtering and logging run on each
 * collection and thrown errors surface from collect.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PatientMappedFlow(
    private val source: Flow<Response<Patient, CupErrorResponse>>
) : Flow<Response<Patient, CupErrorResponse>> {
  override suspend fun collect(collector: FlowCollector<Response<Patient, CupErrorResponse>>) {
    source.collect(
      PatientMapCollector(
            collector
        )
    )
  }
}
