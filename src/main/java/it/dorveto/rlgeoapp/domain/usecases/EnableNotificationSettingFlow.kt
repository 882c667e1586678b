/*
 * Defines the enable-notification adapter flow and a builder for its input.
 * enableNotificationSettingFlow yields one network result, and EnableNotificationSettingFlow turns
 * each result into a Boolean Response through EnableNotificationSettingFlowCollector.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow

/**
 * Flow che converte la risposta della richiesta di attivazione delle notifiche
 */
@PublishedApi
internal class EnableNotificationSettingFlow(
    private val flow: Flow<NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse>>
) : Flow<Response<Boolean, DorveToErrorResponse>> {
    override suspend fun collect(collector: FlowCollector<Response<Boolean, DorveToErrorResponse>>) = flow.collect(EnableNotificationSettingFlowCollector(collector))
}

fun enableNotificationSettingFlow(
    accessToken: String,
    useCase: UserUseCaseImpl,
    notificationToken: String
): Flow<NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse>> = flow {
    // Only the call to enableNotificationSettingAsync runs on Dispatchers.IO. Its returned value
    // is awaited after withContext ends, in the collector's context, and the flow emits exactly
    // one item and completes.
    val resource = withContext(Dispatchers.IO) {
        enableNotificationSettingAsync(accessToken, useCase, notificationToken)
    }.await()
    emit(resource)
}
