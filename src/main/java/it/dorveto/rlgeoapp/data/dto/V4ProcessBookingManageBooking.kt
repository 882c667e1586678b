/*
 * Moshi turns a booking-management JSON response into these nested data classes, each read by the
 * adapter that its @JsonClass annotation asks Moshi to generate. The root holds messages and a
 * list of bookings; each booking points to its services, each service to an optional prescription,
 * and many references are small id/name pairs. Every property is nullable, so a missing or null
 * JSON field becomes null instead of failing the decode.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class V4ProcessBookingManageBooking(
    @Json(name = "_messages") val messages: List<MessageDTO>?,
    @Json(name = "content") val content: List<BookingDetailDTO>?
) {
    /**
     * Times and dates stay as raw strings, so any parsing is left to callers. A booking carries
     * both a single service and a services list.
     */
    @JsonClass(generateAdapter = true)
    data class BookingDetailDTO(
        @Json(name = "id") val id: String?,
        @Json(name = "code") val code: String?,
        @Json(name = "processId") val processId: String?,
        @Json(name = "reservationId") val reservationId: String?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "person") val person: IdentifiedOfString?,
        @Json(name = "phoneNumber") val phoneNumber: String?,
        @Json(name = "phoneNumberAuth") val phoneNumberAuth: Boolean?,
        @Json(name = "startTime") val startTime: String?,
        @Json(name = "endTime") val endTime: String?,
        @Json(name = "service") val service: BookingManagementServiceReadDTO?,
        @Json(name = "services") val services: List<BookingManagementServiceReadDTO>?,
        @Json(name = "diary") val diary: IdentifiedOfString?,
        @Json(name = "status") val status: IdentifiedOfInt?,
        @Json(name = "supplyMode") val supplyMode: IdentifiedOfString?,
        @Json(name = "site") val site: IdentifiedOfString?,
        @Json(name = "hospital") val hospital: IdentifiedOfString?,
        @Json(name = "address") val address: String?,
        @Json(name = "executionUnit") val executionUnit: IdentifiedOfString?,
        @Json(name = "cancelId") val cancelId: String?,
        @Json(name = "entryDateTime") val entryDateTime: String?
    )

    /**
     * prescription is null when the service's JSON has no prescription object.
     */
    @JsonClass(generateAdapter = true)
    data class BookingManagementServiceReadDTO(
        @Json(name = "id") val id: String?,
        @Json(name = "code") val code: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "prescription") val prescription: BookingRPrescription?
    )

    @JsonClass(generateAdapter = true)
    data class BookingRPrescription(
        @Json(name = "code") val code: IdentifiedOfString?,
        @Json(name = "nre") val nre: String?,
        @Json(name = "priority") val priority: IdentifiedOfString?,
        @Json(name = "exemption") val exemption: IdentifiedOfString?,
        @Json(name = "dateOfCompletion") val dateOfCompletion: String?,
        @Json(name = "doctor") val doctor: IdentifiedOfString?
    )

    /**
     * Unlike the string-id pair, id must be a JSON number here; a string id makes Moshi throw
     * while decoding.
     */
    @JsonClass(generateAdapter = true)
    data class IdentifiedOfInt(
        @Json(name = "id") val id: Int?,
        @Json(name = "name") val name: String?
    )

    /**
     * Used for every id/name reference except status.
     */
    @JsonClass(generateAdapter = true)
    data class IdentifiedOfString(
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?
    )
}
