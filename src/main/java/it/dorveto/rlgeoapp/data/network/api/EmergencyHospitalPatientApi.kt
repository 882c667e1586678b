/*
 * The whole request URL comes from the caller through @Url. An absolute fullUrl replaces the
 * Retrofit base URL, and a relative one is resolved against it.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyHospitalPatientDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

interface EmergencyHospitalPatientApi {

    @GET
    suspend fun getPatientStatus(
        @Url fullUrl: String
    ): Response<ResponseEmergencyHospitalPatientDTO>
}
