/*
 * Turns each notifications-list network result into a domain Response and forwards it downstream,
 * one value per emit and in order; NotificationsListFlow wraps the downstream collector in this
 * class.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationsListDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import kotlinx.coroutines.flow.FlowCollector

class NotificationsListCollector<T : Any> internal constructor(
        private val collector: FlowCollector<Response<List<ExtendedNotification>, DorveToErrorResponse>>) :
    FlowCollector<T> {

    /**
     * The value must be a NetworkResource or the cast throws. Errors keep the network error and
     * fall back to the unknown-error text when there is no response message.
     */
    override suspend fun emit(value: T) {
        val response: Response<List<ExtendedNotification>, DorveToErrorResponse> =
            when (val it = value as NetworkResource<ResponseNotificationsListDTO, DorveToErrorResponse>) {
                // A successful call with no body or no list is mapped to an empty list
                is NetworkResource.Success -> Response.Success(it.data?.notifications ?: emptyList())
                is NetworkResource.Error -> Response.Error(
                    errorMessage = it.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                    networkError = it.error
                )
            }
        collector.emit(response)
    }
}
