/*
 * Wraps the disable-notification request as a CoroutineScope extension operator. Callers invoke it
 * with a scope as receiver and get back a Deferred holding the repository's result.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

@PublishedApi
internal class DisableNotificationSettingScope(
    private val impl: UserUseCaseImpl,
    private val accessToken: String,
    private val notificationToken: String
) {

    /**
     * Avvia richiesta per disattivare le notifiche
     */
    operator fun CoroutineScope.invoke(): Deferred<NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse>> = async {
        // The call starts in the receiver scope, and its result or exception is obtained through
        // await.
        impl.userRepository.remoteNotificationSetting(
            accessToken = accessToken,
            notificationToken = notificationToken
        )
    }

}
