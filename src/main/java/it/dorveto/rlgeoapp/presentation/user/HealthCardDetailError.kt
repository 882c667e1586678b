/*
 * Logs a failure from a health card detail flow and emits it as an Error response, so collectors
 * receive a result instead of an exception.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.HealthCardDetail
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Response<HealthCardDetail, AsurErrorResponse>>.emitHealthCardDetailError(
    e: Throwable
) {
    Timber.tag(UserViewModel.TAG).e(e)
    // A missing exception message becomes an empty string, and the throwable is passed along too.
    emit(Response.Error(e.message ?: "", e))
}
