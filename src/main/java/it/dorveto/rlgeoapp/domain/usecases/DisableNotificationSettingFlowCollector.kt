/*
 * Converts each disable-notification network result into a Response before handing it to the
 * wrapped collector. A network error becomes Response.Error, and a success becomes
 * Response.Success(false). A success whose body carries a code other than "200" throws instead.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.RemoteRequestException
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE

import kotlinx.coroutines.flow.FlowCollector

@PublishedApi
internal class DisableNotificationSettingFlowCollector(
    private val collector: FlowCollector<Response<Boolean, DorveToErrorResponse>>
): FlowCollector<NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse>> {
    override suspend fun emit(value: NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse>) {
        collector.emit(
            when(value) {
                is NetworkResource.Success -> {
                    // A missing body or code counts as success. Only a present code such as "500"
                    // throws, so nothing is emitted for that item and the exception travels up
                    // through the upstream collect.
                    val code = value.data?.code
                    if (code != null && "200" != code) {
                        throw RemoteRequestException(value.data?.message ?: String.UNKNOWN_ERROR_MESSAGE).apply {
                            additionalData = mapOf(
                                "Error code" to code
                            )
                        }
                    }
                    Response.Success(false)
                }

                is NetworkResource.Error -> {
                    // The message falls back to UNKNOWN_ERROR_MESSAGE when no response is
                    // attached, and the original error is kept in networkError.
                    Response.Error(errorMessage = value.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE, networkError = value.error)
                }
            }
        )
    }
}
