package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class that represents the JSON object
 * sent to the API when requesting to book a vaccine.
 */
@JsonClass(generateAdapter = true)
data class RequestCovidVaccineBookingDTO(
    @Json(name = "diary") val diary: SimpleGenericDTO?,
    @Json(name = "email") val email: String?,
    @Json(name = "person") val person: SimpleGenericDTO?,
    @Json(name = "phoneNumber") val phoneNumber: String?,
    @Json(name = "processId") val processId: String?,
    @Json(name = "requestId") val requestId: String?,
    @Json(name = "service") val service: SimpleGenericDTO?,
    @Json(name = "startTime") val startTime: String?
)
