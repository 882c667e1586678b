/*
 * Logs a failure while loading the notification list and emits it as an Error response in the same
 * flow.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal suspend fun FlowCollector<Response<List<ExtendedNotification>, DorveToErrorResponse>>.emitNotificationsListError(
    e: Throwable
) {
    // The log uses the shared user view model tag.
    Timber.tag(UserViewModel.TAG).e(e)
    // An exception without a message still yields an Error, with an empty text.
    emit(Response.Error(e.message ?: "", e))
}
