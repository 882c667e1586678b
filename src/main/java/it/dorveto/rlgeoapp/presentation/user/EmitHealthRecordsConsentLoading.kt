/*
 * Emits a Loading state with no payload into a health-record consent response flow. It does no
 * logging, unlike the matching error helper.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>.emitHealthRecordsConsentLoading() {
    emit(Response.Loading())
}
