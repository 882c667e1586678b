/*
 * Logs a failure from a notification setting flow, whose success value is a Boolean, and emits it
 * as an Error response.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Response<Boolean, DorveToErrorResponse>>.emitNotificationSettingError(
    e: Throwable
) {
    Timber.tag(UserViewModel.TAG).e(e)
    // The throwable rides along for collectors.
    emit(Response.Error(e.message ?: "", e))
}
