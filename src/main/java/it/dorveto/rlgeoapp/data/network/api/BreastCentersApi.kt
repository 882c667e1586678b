/*
 * Retrofit endpoint that fetches the list of breast centers with a GET that takes no parameters.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseBreastCentersDTO
import retrofit2.Response
import retrofit2.http.GET

interface BreastCentersApi {

    @GET("sanita/info/centri-senologici")
    suspend fun getBreastCentersList(): Response<ResponseBreastCentersDTO>
}
