/*
 * Moshi reads a booked-vaccination response into this class through a generated adapter. "content"
 * becomes a list of entries and "_messages" becomes `messages`. Every property is nullable, so a
 * key that is absent or null becomes null rather than failing.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseCovidVaccineBookedDataDTO(
    @Json(name = "content") val content: List<ContentDTO>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
) {
    /**
     * Each entry has the same fields as the booking response entry, plus `supplyMode`. `startTime`
     * stays an unparsed string.
     */
    @JsonClass(generateAdapter = true)
    data class ContentDTO (
        @Json(name = "code") val code: String?,
        @Json(name = "diary") val diary: GenericDTO?,
        @Json(name = "email") val email: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "admissionCode") val admissionCode: String?,
        @Json(name = "person") val person: GenericDTO?,
        @Json(name = "phoneNumber") val phoneNumber: String?,
        @Json(name = "processId") val processId: String?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "reservationId") val reservationId: String?,
        @Json(name = "service") val service: GenericDTO?,
        @Json(name = "startTime") val startTime: String?,
        @Json(name = "supplyMode") val supplyMode: GenericDTO?
    )
}
