/*
 * Emits an empty Loading response into a health records consent flow, whose success value is a
 * HealthRecordConsent.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>.emitHealthRecordsConsentLoading() {
    emit(Response.Loading())
}
