/*
 * Sends the enable-notification request and derives lastLogin from the access token. Unlike the
 * disable scope, it is a plain suspend call that returns the result directly.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.auth0.android.jwt.JWT

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.extensions.toNotificationDate

import java.util.Date

@PublishedApi
internal class EnableNotificationSettingRequest(
    private val impl: UserUseCaseImpl,
    private val accessToken: String,
    private val notificationToken: String
) {

    /**
     * Avvia richiesta per attivare le notifiche
     */
    suspend operator fun invoke(): NetworkResource<ResponseNotificationSettingDTO, DorveToErrorResponse> {
        // expiresAt holds the token's issued-at claim, or the current time when that claim is
        // absent. A token that cannot be decoded makes the JWT constructor throw.
        val expiresAt = JWT(accessToken).issuedAt ?: Date(System.currentTimeMillis())
        return impl.userRepository.setNotificationSetting(
            accessToken = accessToken,
            notificationToken = notificationToken,
            lastLogin = expiresAt.toNotificationDate()
        )
    }

}
