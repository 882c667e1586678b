/*
 * Request body for starting a booking process, carrying one non-null personIdentifier string.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartBookingProcessBodyDTO(
    @Json(name = "personIdentifier") val personIdentifier: String
)
