/*
 * Handles a failed Boolean notification setting request by logging the throwable under the user
 * view model's tag. It then emits an Error carrying its message, or an empty one.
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
    emit(Response.Error(e.message.orEmpty(), exception = e))
}
