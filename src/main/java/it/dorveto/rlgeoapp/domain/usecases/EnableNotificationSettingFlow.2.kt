package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: each collector sends the request again and receives exactly one emitted resource.
 */
fun enableNotificationSettingFlow(
    accessToken: String,
    useCase: UserUseCaseImpl,
    notificationToken: String
): Flow<NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse>> = flow {
    // withContext waits for children started in its scope, so the deferred is already complete
    // when awaited.
    val resource = withContext(Dispatchers.IO) {
        enableNotificationSettingAsync(accessToken, useCase, notificationToken)
    }.await()
    emit(resource)
}
