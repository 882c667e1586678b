/*
 * Logs a failure from a health records consent flow at error level under the user view model's tag
 * and emits it as an Error response.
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
    // Collectors get the message, which is empty when the throwable has none, plus the original
    // throwable.
    emit(Response.Error(e.message ?: "", e))
}
