/*
 * Reports a failed user data request: the throwable is logged under the user view model's tag,
 * then turned into an Error response.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.AsurErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.domain.models.UserData

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

internal suspend fun FlowCollector<Response<UserData, AsurErrorResponse>>.emitMyDataError(e: Throwable) {
    Timber.tag(UserViewModel.TAG).e(e)
    // A missing message falls back to an empty string.
    emit(Response.Error(e.message.orEmpty(), exception = e))
}
