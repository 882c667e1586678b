/*
 * Emits a Loading state with no payload into a Boolean notification setting flow typed with
 * DorveToErrorResponse.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<Boolean, DorveToErrorResponse>>.emitNotificationSettingLoading() {
    emit(Response.Loading())
}
