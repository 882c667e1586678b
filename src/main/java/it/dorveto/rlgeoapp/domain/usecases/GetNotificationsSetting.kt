/*
 * Maps each result of notificationsSettingFlow to a Response: a successful call becomes a Success
 * flag and a network error becomes Response.Error.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NotificationSettingException
import it.dorveto.rlgeoapp.extensions.UNKNOWN_ERROR_MESSAGE
import kotlinx.coroutines.flow.map

fun UserUseCaseImpl.getNotificationsSetting(
    accessToken: String, response: Response<*, *>,
) = notificationsSettingFlow(accessToken, response).map {
    when (it) {
        is NetworkResource.Success -> {
            val dto = it.data?.firstOrNull()
            // Only the first item is checked: a non-null code there is thrown as an exception
            // instead of being mapped to a Success.
            if (null != dto?.code) {
                throw NotificationSettingException(
                    dto.code.toInt(),
                    "",
                    dto.message ?: String.UNKNOWN_ERROR_MESSAGE
                )
            }
            // A null or empty list gives Success(false), and any non-empty list without an error
            // code gives Success(true).
            Response.Success(!it.data.isNullOrEmpty())
        }
        is NetworkResource.Error -> {
            Response.Error(
                it.response?.message() ?: String.UNKNOWN_ERROR_MESSAGE,
                networkError = it.error,
            )
        }
    }
}
