/*
 * Moshi reads a vaccine-booking response into this class through a generated adapter. "content"
 * becomes a list of entries and "_messages" becomes `messages`. Both are nullable, so a missing
 * key decodes to null instead of an error.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseCovidVaccineBookingDTO(
    @Json(name = "content") val content: List<ContentDTO>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
) {
    /**
     * Each entry holds the booking identifiers, contact fields and nested diary, person and
     * service objects, and any of them may be null. `startTime` is kept as a raw string.
     */
    @JsonClass(generateAdapter = true)
    data class ContentDTO (
        @Json(name = "code") val code: String?,
        @Json(name = "diary") val diary: GenericDTO?,
        @Json(name = "email") val email: String?,
        @Json(name = "admissionCode") val admissionCode: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "person") val person: GenericDTO?,
        @Json(name = "phoneNumber") val phoneNumber: String?,
        @Json(name = "processId") val processId: String?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "reservationId") val reservationId: String?,
        @Json(name = "service") val service: GenericDTO?,
        @Json(name = "startTime") val startTime: String?
    )
}
