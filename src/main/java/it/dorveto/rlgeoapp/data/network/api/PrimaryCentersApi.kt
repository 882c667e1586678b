/*
 * Declares one suspending Retrofit GET that loads the primary care centers list, returned as a
 * Response.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponsePrimaryCareCentersDTO
import retrofit2.Response
import retrofit2.http.GET

interface PrimaryCentersApi {

    @GET("sanita/info/cure-primarie")
    suspend fun getPrimaryCareCentersList(): Response<ResponsePrimaryCareCentersDTO>

}
