/*
 * Turns a stream of notifications-list network results into a stream of domain Responses. Each
 * call to collect collects the upstream again through a NotificationsListCollector, which maps
 * every value and passes it to the caller's collector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationsListDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NotificationsListFlow internal constructor(
        private val upstream: Flow<NetworkResource<ResponseNotificationsListDTO, DorveToErrorResponse>>) :
    Flow<Response<List<ExtendedNotification>, DorveToErrorResponse>> {

    override suspend fun collect(
        collector: FlowCollector<Response<List<ExtendedNotification>, DorveToErrorResponse>>) {
        upstream.collect(NotificationsListCollector(collector))
    }
}
