/*
 * Declares a suspend contract that replaces an old device token with a new one, yielding a Boolean
 * result or a DorveToErrorResponse.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.DorveToErrorResponse
import it.dorveto.rlgeoapp.domain.models.Response
import it.dorveto.rlgeoapp.exceptions.NotificationSettingException

import java.io.IOException

/**
 * Usecase for notifications
 */

interface NotificationsUseCase {


    /**
     * Java callers see these two checked exceptions, so they must catch or declare them.
     */
    @kotlin.jvm.Throws(NotificationSettingException::class, IOException::class)
    suspend fun updateDeviceToken(newToken: String, oldToken: String): Response<Boolean, DorveToErrorResponse>

}
