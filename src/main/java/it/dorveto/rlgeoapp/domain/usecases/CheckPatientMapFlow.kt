/*
 * Decorates a patient response flow so that collecting it checks each item with
 * CheckPatientMapCollector, which throws on errors that lack a CUP error list.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.CupErrorResponse
import it.dorveto.rlgeoapp.domain.models.Patient
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckPatientMapFlow(private val upstream: Flow<Response<out Patient, out CupErrorResponse>>) :
    Flow<Response<out Patient, out CupErrorResponse>> {
    /**
     * Each collect call wraps the given collector and collects upstream again.
     */
    override suspend fun collect(collector: FlowCollector<Response<out Patient, out CupErrorResponse>>) =
        upstream.collect(CheckPatientMapCollector(collector))
}
