/*
 * Retrofit endpoint that fetches the list of health houses with a GET that takes no parameters.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseHealthHousesDTO
import retrofit2.Response
import retrofit2.http.GET

interface HealthHousesApi {

    @GET("sanita/info/case-salute")
    suspend fun getHealthHousesList(): Response<ResponseHealthHousesDTO>
}
