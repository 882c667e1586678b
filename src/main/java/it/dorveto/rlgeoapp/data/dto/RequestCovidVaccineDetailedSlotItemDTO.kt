package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class that represents the JSON object
 * sent to the API when requesting a detailed vaccine slot.
 */
@JsonClass(generateAdapter = true)
data class RequestCovidVaccineDetailedSlotItemDTO(
    @Json(name = "date") val date: String?,
    @Json(name = "diary") val diary: SimpleGenericDTO?,
    @Json(name = "personId") val personId: String?,
    @Json(name = "processId") val processId: String?,
    @Json(name = "requestId") val requestId: String?,
    @Json(name = "service") val service: SimpleGenericDTO?
)
