/*
 * Sends a device token update by PUT, with the old token in the path and the update DTO as the
 * body. The response is the notification setting DTO.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.RequestNotificationTokenUpdateDTO
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PUT
import retrofit2.http.Path

interface NotificationsApi {

    @PUT("salute/1.0/notifiche/dispositivo/{token}")
    suspend fun updateToken(
        @Path("token") oldToken: String,
        @Body requestNotificationTokenUpdateDTO: RequestNotificationTokenUpdateDTO
    ): Response<ResponseNotificationSettingDTO>
}
