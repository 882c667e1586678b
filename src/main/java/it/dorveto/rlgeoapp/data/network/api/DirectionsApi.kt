/*
 * Declares the Retrofit GET for directions, sending all five arguments as query parameters. It
 * returns the raw Response, so the caller sees the HTTP status and error body itself.
 */
package it.dorveto.rlgeoapp.data.network.api

import it.dorveto.rlgeoapp.data.dto.ResponseDirectionsDTO
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface DirectionsApi {
    /**
     * Google Directions: origin and destination as "lat,lng", departure time e.g. "now".
     */
    @GET("api/directions/json")
    suspend fun getDirections(
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("key") key: String,
        @Query("alternatives") alternatives: Boolean,
        @Query("departure_time") departureTime: String
    ): Response<ResponseDirectionsDTO>
}
