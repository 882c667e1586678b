/*
 * Retrofit endpoint that fetches the drive-in list with a GET that takes no parameters.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseDriveInDTO
import retrofit2.Response
import retrofit2.http.GET

interface DriveInApi {
    @GET("sanita/info/drivein")
    suspend fun getDriveInList(): Response<ResponseDriveInDTO>
}
