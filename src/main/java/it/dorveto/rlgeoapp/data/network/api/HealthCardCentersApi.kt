/*
 * Retrofit endpoint that fetches the list of health card centers from a script path, with a GET
 * that takes no parameters.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseHealthCardCentersDTO
import retrofit2.Response
import retrofit2.http.GET

interface HealthCardCentersApi {

    @GET("salutelazio/script/pta.php")
    suspend fun getHealthCardCentersList(): Response<ResponseHealthCardCentersDTO>
}
