/*
 * Retrofit endpoint that fetches the list of emergency hospitals with a GET that takes no
 * parameters.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyHospitalsDTO
import retrofit2.Response
import retrofit2.http.GET

interface EmergencyHospitalsApi {

    @GET("sanita/info/code-ps")
    suspend fun getEmergencyHospitalsList(): Response<ResponseEmergencyHospitalsDTO>
}
