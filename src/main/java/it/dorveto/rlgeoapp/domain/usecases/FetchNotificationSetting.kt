/*
 * Asks the user repository for the notification setting; the response must be a Success whose data
 * is a String, or the cast throws.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response

suspend fun UserUseCaseImpl.fetchNotificationSetting(accessToken: String, response: Response<*, *>) =
    userRepository.getNotificationSetting(accessToken, (response as Response.Success).data as String)
