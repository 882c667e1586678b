/*
 * Holds the decoded pediatric-center response, whose "data" array Moshi's generated adapters read
 * into a list of centers.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponsePediatricCentersDTO(
    @Json(name = "data") val results: List<PediatricCenterDTO>?,
) {
    /**
     * Every field is nullable, so a missing or null JSON key gives null instead of a decoding
     * error.
     */
    @JsonClass(generateAdapter = true)
    data class PediatricCenterDTO(
        @Json(name = "id") val id: Int?,
        @Json(name = "indirizzo") val indirizzo: String?,
        @Json(name = "comune") val comune: String?,
        @Json(name = "info") val info: String?,
        @Json(name = "lat") val lat: Double?,
        @Json(name = "lon") val lon: Double?,
    )
}
