/*
 * Moshi request body for cancelling a drive-in booking: a status object plus a reason ID nested
 * under the JSON key _meta.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestDriveInCancelBookingDTO(
    @Json(name = "_meta") val meta: MetaDTO?,
    @Json(name = "status") val status: SimpleIntegerGenericDTO?
) {
    @JsonClass(generateAdapter = true)
    data class MetaDTO(
        @Json(name = "reasonId") val reasonId: String?
    )
}
