/*
 * Describes the booking request body as Moshi-serializable fields, with the prescription sent as a
 * nested object that holds only its nre value.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Data class that represents the JSON object
 * sent to the API when requesting a booking.
 */
@JsonClass(generateAdapter = true)
data class RequestBookingDTO(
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
     * Carries its own JsonClass annotation so Moshi codegen also generates an adapter for this
     * nested type, which the outer adapter uses to write the prescription field as an object with
     * a single nre key.
     */
    @JsonClass(generateAdapter = true)
    data class PrescriptionDTO(
        @Json(name = "nre") val nre: String?
    )
}
