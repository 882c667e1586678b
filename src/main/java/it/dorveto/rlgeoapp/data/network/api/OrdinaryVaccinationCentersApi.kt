/*
 * Retrofit endpoint that fetches the list of ordinary vaccination centers with a GET that takes no
 * parameters.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseOrdinaryVaccinationCentersDTO
import retrofit2.Response
import retrofit2.http.GET

interface OrdinaryVaccinationCentersApi {

    @GET("san/cenvac/1.0.0/SELECT_REST")
    suspend fun getOrdinaryVaccinationCentersList(): Response<ResponseOrdinaryVaccinationCentersDTO>
}
