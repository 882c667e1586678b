/*
 * Maps a pre-booking JSON object to Kotlin through adapters that Moshi generates. The outer class
 * holds plain strings plus four nested objects for diary, service, priority class and supply mode.
 * Every outer field except forceReason is non-null, so a missing or null value fails parsing. All
 * nested fields are nullable, so the JSON may leave them out.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreBookingDTO(
    @Json(name = "forceReason")
    val forceReason: String?,
    @Json(name = "date")
    val date: String,
    @Json(name = "diary")
    val diary: DiaryDTO,
    @Json(name = "personId")
    val personId: String,
    @Json(name = "processId")
    val processId: String,
    @Json(name = "service")
    val service: ServiceDTO,
    @Json(name = "requestId")
    val requestId: String,
    @Json(name = "nre")
    val nre: String,
    @Json(name = "dateOfCompletion")
    val dateOfCompletion: String,
    @Json(name = "priorityClass")
    val priorityClass: PriorityClassDTO,
    @Json(name = "reservationId")
    val reservationId: String,
    @Json(name = "supplyMode")
    val supplyMode: SupplyModeDTO,
) {
    /**
     * Diary reference; code, id and name may each be absent or null on their own.
     */
    @JsonClass(generateAdapter = true)
    data class DiaryDTO(
        @Json(name = "code")
        val code: String?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "name")
        val name: String?
    )

    /**
     * Carries only an id, which may be missing without failing the parse.
     */
    @JsonClass(generateAdapter = true)
    data class PriorityClassDTO(
        @Json(name = "id")
        val id: String?
    )

    /**
     * Service reference; both id and name may be null.
     */
    @JsonClass(generateAdapter = true)
    data class ServiceDTO(
        @Json(name = "id")
        val id: String?,
        @Json(name = "name")
        val name: String?
    )

    /**
     * Like PriorityClassDTO, holds only an id that may be null.
     */
    @JsonClass(generateAdapter = true)
    data class SupplyModeDTO(
        @Json(name = "id")
        val id: String?
    )
}
