/*
 * Wraps a flow of consent responses so that each value passes through ConsentErrorLogger before it
 * reaches the downstream collector; values keep their order.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ConsentErrorFlow(
    private val source: Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>
) : Flow<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>> {

    override suspend fun collect(
        collector: FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>
    ) {
        // Each collect subscribes to the source again, with a fresh logger bound to this
        // collector.
        source.collect(ConsentErrorLogger(collector))
    }
}
