/*
 * Declares one suspending Retrofit GET that loads the pediatric centers list, wrapped in Response
 * so callers can check the status.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponsePediatricCentersDTO
import retrofit2.Response
import retrofit2.http.GET

interface PediatricCentersApi {

    @GET("sanita/info/ambulatori-pediatrici")
    suspend fun getPediatricCentersList(): Response<ResponsePediatricCentersDTO>

}
