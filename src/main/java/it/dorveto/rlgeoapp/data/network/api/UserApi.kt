/*
 * Declares Retrofit calls for user data: authorizations, health cards, base profile data, the
 * notification list and per-device notification settings. Each call takes the Authorization header
 * value from the caller and sends it unchanged, so any scheme prefix must already be in the
 * string. Notification settings are keyed by the device notification token, which is read with
 * GET, registered with POST and removed with DELETE.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.RequestNotificationSettingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseAuthorizationsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardsDTO
import it.dorveto.rlgeoapp.data.dto.ResponseMyDataDTO
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationSettingDTO
import it.dorveto.rlgeoapp.data.dto.ResponseNotificationsListDTO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface UserApi {

    @GET("asur/deleghe")
    suspend fun getAuthorizations(
        @Header("Authorization") accessToken: String,
    ): Response<ResponseAuthorizationsDTO>

    /**
     * cf defaults to null, and Retrofit leaves out a null query, so a call without a fiscal number
     * sends no cf parameter.
     */
    @GET("asur/tessere")
    suspend fun getHealthCards(
        @Header("Authorization") accessToken: String,
        @Query("cf") fiscalNumber: String? = null
    ): Response<ResponseHealthCardsDTO>

    /**
     * Unlike getHealthCards, cf has no default here, so callers must pass it explicitly even when
     * it is null.
     */
    @GET("asur/infobase")
    suspend fun getMyData(
        @Header("Authorization") accessToken: String,
        @Query("cf") fiscalNumber: String?,
    ): Response<ResponseMyDataDTO>

    /**
     * The path "." makes Retrofit request the base URL itself (it refuses an empty one).
     */
    @GET(".")
    suspend fun getNotificationsList(
        @Header("Authorization") accessToken: String,
    ): Response<ResponseNotificationsListDTO>

    /**
     * The reply body is parsed as a JSON list of setting objects, which may hold several entries
     * for one token.
     */
    @GET("salute/1.0/notifiche/dispositivo/{token}")
    suspend fun getNotificationSetting(
        @Header("Authorization") accessToken: String,
        @Path("token") notificationToken: String,
    ): Response<List<ResponseNotificationSettingDTO>>

    /**
     * Registers the setting carried in the body. removeNotificationSetting deletes it again by the
     * same token.
     */
    @POST("salute/1.0/notifiche/dispositivo")
    suspend fun setNotificationSetting(
        @Header("Authorization") accessToken: String,
        @Body notificationSetting: RequestNotificationSettingDTO,
    ): Response<ResponseNotificationSettingDTO>

    @DELETE("salute/1.0/notifiche/dispositivo/{token}")
    suspend fun removeNotificationSetting(
        @Header("Authorization") accessToken: String,
        @Path("token") notificationToken: String,
    ): Response<ResponseNotificationSettingDTO>

}
