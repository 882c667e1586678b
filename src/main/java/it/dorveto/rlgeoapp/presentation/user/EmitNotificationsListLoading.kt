/*
 * Emits a Loading state into a notifications list flow. Because of the out projection, collectors
 * whose data type is any subtype of List are also accepted.
 */
package it.dorveto.rlgeoapp.presentation.user

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<Response<out List<ExtendedNotification>, DorveToErrorResponse>>.emitNotificationsListLoading() {
    emit(Response.Loading())
}
