/*
 * Moshi response model for deleting a booking, carrying only the optional "_messages" list.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseCovidVaccineDeleteBookingDTO(
        @Json(name = "_messages") val messages: List<MessageDTO>?
)
