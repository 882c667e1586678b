/*
 * Starts the notification-setting request as a deferred coroutine in the receiver scope. Callers
 * await it to get the network resource that sendNotificationSetting returns, either success or
 * error.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal fun CoroutineScope.enableNotificationSettingAsync(
    accessToken: String,
    useCase: UserUseCaseImpl,
    notificationToken: String
): Deferred<NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse>> =
    async { sendNotificationSetting(accessToken, useCase, notificationToken) }
