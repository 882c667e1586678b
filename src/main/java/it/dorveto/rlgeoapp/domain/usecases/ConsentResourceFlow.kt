/*
 * Turns a flow of raw network results for a consent update into a flow of domain Responses. Each
 * result is paired with the consent that was submitted, and ConsentResourceCollector maps it value
 * by value.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseHealthRecordConsentUpdateDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConsentResourceFlow(
    private val source: Flow<NetworkResource<ResponseHealthRecordConsentUpdateDTO, HealthRecordConsentErrorResponse>>,
    private val consent: HealthRecordConsent
) : Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>> {

    override suspend fun collect(
        collector: FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>
    ) {
        // A new mapper is made on each collect call, so each collection maps the source on its
        // own. An exception from the mapper ends that collection.
        source.collect(ConsentResourceCollector(collector, consent))
    }
}
