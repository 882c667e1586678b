/*
 * Moshi request body for a drive-in booking; the generated adapter writes each property under the
 * key in its @Json annotation, and every field is nullable.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestDriveInBookingDTO(
    @Json(name = "diary") val diary: SimpleGenericDTO?,
    @Json(name = "person") val person: SimpleGenericDTO?,
    @Json(name = "phoneNumber") val phoneNumber: String?,
    @Json(name = "escapePhoneNumber") val escapePhoneNumber: String?,
    @Json(name = "prescription") val prescription: PrescriptionDTO?,
    @Json(name = "processId") val processId: String?,
    @Json(name = "requestId") val requestId: String?,
    @Json(name = "service") val service: SimpleGenericDTO?,
    @Json(name = "startTime") val startTime: String?,
    @Json(name = "supplyMode") val supplyMode: SimpleGenericDTO?
) {
    /**
     * Wraps the nre string in its own JSON object under the prescription key.
     */
    @JsonClass(generateAdapter = true)
    data class PrescriptionDTO(
        @Json(name = "nre") val nre: String?
    )
}
