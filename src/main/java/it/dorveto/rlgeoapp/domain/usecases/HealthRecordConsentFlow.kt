/*
 * Wraps an upstream flow of consent responses. When it is collected, it hands the downstream
 * collector to a ConsentMappedCollector, which receives every upstream item, and the element type
 * stays the same.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

//FLOWS OF USE CASES
class HealthRecordConsentFlow(private val upstream: Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>) :
    Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>> {
    /**
     * Each call collects the upstream again, and nothing runs before collect is called.
     */
    override suspend fun collect(collector: FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>) {
        upstream.collect(ConsentMappedCollector(collector))
    }
}
