/*
 * Logs a failed health-record consent request under the user view model's tag, then emits an Error
 * response into the consent flow.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.HealthRecordConsentErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthRecordConsent
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<HealthRecordConsent, HealthRecordConsentErrorResponse>>.emitHealthRecordsConsentError(
    e: Throwable
) {
    Timber.tag(UserViewModel.TAG).e(e)
    // A null message becomes an empty string, and the throwable itself goes along as the
    // exception.
    emit(Response.Error(e.message.orEmpty(), exception = e))
}
