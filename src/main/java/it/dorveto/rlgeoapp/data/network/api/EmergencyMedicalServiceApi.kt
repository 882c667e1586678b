/*
 * Fetches the emergency medical service entries for one city, whose name fills the path segment.
 * Retrofit percent-encodes that name, so a space becomes %20.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseEmergencyMedicalServiceDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface EmergencyMedicalServiceApi {

    @GET("sanita/info/guardia-medica/{city}")
    suspend fun geEmergencyMedicalService(
        @Path("city") city: String
    ): Response<ResponseEmergencyMedicalServiceDTO>
}
