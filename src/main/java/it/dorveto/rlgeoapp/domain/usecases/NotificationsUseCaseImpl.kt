/*
 * Turns the repository's token-update result into a Response. A network failure becomes an error
 * carrying the HTTP message, or a fallback text, plus the cause. A delivered body counts as
 * success unless its code differs from the success code; in that case an exception is thrown
 * rather than returned.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.data.network.NetworkResource
import it.dorveto.rlgeoapp.data.repositories.NotificationsRepository
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NotificationSettingException

class NotificationsUseCaseImpl(private val notificationsRepository: NotificationsRepository) :
    NotificationsUseCase {
    companion object {
        private const val UNKNOWN_ERROR_MESSAGE = "Unknown error"
        private const val UPDATE_SUCCESSFUL_CODE = "200"
    }

    override suspend fun updateDeviceToken(
        newToken: String,
        oldToken: String
    ): Response<Boolean, DorveToErrorResponse> {
        return when (val resource =
            notificationsRepository.updateNotificationToken(newToken, oldToken)) {
            is NetworkResource.Success -> {
                // A present code other than the success code means the server rejected the update
                resource.data?.code?.takeUnless {
                    it == UPDATE_SUCCESSFUL_CODE
                }?.let {
                    // The code string is parsed with toInt, so a non-numeric code throws
                    // NumberFormatException here instead.
                    throw NotificationSettingException(
                        it.toInt(),
                        "",
                        resource.data?.message ?: UNKNOWN_ERROR_MESSAGE
                    )
                }
                // Reached when the body or its code is null, or the code is "200"; a code of "401"
                // would have thrown above.
                Response.Success(true)
            }
            is NetworkResource.Error -> Response.Error(resource.response?.message() ?: UNKNOWN_ERROR_MESSAGE, null, resource.error)
        }
    }
}
