/*
 * Logs a failed notification privacy setting request and emits an Error into a star-projected
 * response flow.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.ErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<*, *>>.emitNotificationPrivacySettingError(
    e: Throwable
) {
    Timber.tag(UserViewModel.TAG).e(e)
    // The collector's star projection leaves nothing to infer from, so ErrorResponse is given
    // explicitly.
    emit(Response.Error<ErrorResponse>(e.message.orEmpty(), exception = e))
}
