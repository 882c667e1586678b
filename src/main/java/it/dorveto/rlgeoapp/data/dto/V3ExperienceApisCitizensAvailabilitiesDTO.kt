/*
 * Models, for Moshi, the JSON body of a citizens' availabilities response. It is a wrapper holding
 * messages and a list of availability entries, and each entry nests combinations, a timeband, a
 * site and a service. Every property is nullable, so a key that is missing or null decodes to null
 * instead of failing, and callers must null-check at each level.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter reads the "_messages" key into messages. An empty content array decodes to
 * an empty list but a missing one to null, so callers need to handle both.
 */
@JsonClass(generateAdapter = true)
data class V3ExperienceApisCitizensAvailabilitiesDTO(
    @Json(name = "_messages") val messages: List<MessageDTO>?,
    @Json(name = "content") val content: List<AvailabilityRAreaDTO>?
) {
    /**
     * One availability slot. Several fields reuse types nested in V3SystemApisPatientsDTO and
     * V3SystemApisPrescriptionsNreDTO, so edits to those types change how these fields decode.
     * Because of the crossed bindings, the entry's own string identifier is read from
     * executionUnitId, while id holds the execution unit object.
     */
    @JsonClass(generateAdapter = true)
    data class AvailabilityRAreaDTO(
        @Json(name = "asl") val asl: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "authority") val authority: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "bookable") val bookable: Int?,
        @Json(name = "bookableMask") val bookableMask: Int?,
        @Json(name = "combinations") val combinations: List<AvailabilityRCombination>?,
        @Json(name = "date") val date: String?,
        @Json(name = "diagnosis") val diagnosis: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        @Json(name = "diary") val diary: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        @Json(name = "duration") val duration: Int?,
        @Json(name = "executionUnit") val id: V3SystemApisPatientsDTO.IdentifiedOfstring?,  // JSON key "executionUnit" is bound to id, "id" to executionUnitId
        @Json(name = "id") val executionUnitId: String?,
        @Json(name = "expiration") val expiration: String?,
        @Json(name = "externalId") val externalId: String?,
        @Json(name = "grantFreeForce") val grantFreeForce: Boolean?,
        @Json(name = "hospital") val hospital: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "institution") val institution: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "lockId") val lockId: String?,
        @Json(name = "mandatory") val mandatory: Boolean?,
        @Json(name = "operationUnit") val operationUnit: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "price") val price: Double?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "reservationId") val reservationId: String?,
        @Json(name = "service") val service: ServiceSyntheticByIdNameCodeServiceSyntheticByIdNameCode?,
        @Json(name = "site") val site: IdentifiedWithAdress?,
        @Json(name = "slotSize") val slotSize: Int?,
        @Json(name = "status") val status: V3SystemApisPrescriptionsNreDTO.IdentifiedOfint?,
        @Json(name = "supplyMode") val supplyMode: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "supplyModeCategory") val supplyModeCategory: V3SystemApisPrescriptionsNreDTO.IdentifiedOfint?,
        @Json(name = "timeband") val timeband: AvailabilityRTimeband?,
        @Json(name = "userNotes") val userNotes: String?
    )

    /**
     * A combination for the slot, holding its details list and a duration of its own, kept apart
     * from the entry-level duration.
     */
    @JsonClass(generateAdapter = true)
    data class AvailabilityRCombination(
        @Json(name = "combinationDetails") val combinationDetails: List<AvailabilityRCombinationDetails>?,
        @Json(name = "duration") val duration: Int?
    )

    /**
     * Links a combination to a service by string identifiers. No value is checked on decode, so
     * any of the three may be null.
     */
    @JsonClass(generateAdapter = true)
    data class AvailabilityRCombinationDetails(
        @Json(name = "combinationId") val combinationId: String?,
        @Json(name = "combinationServiceCur") val combinationServiceCur: String?,
        @Json(name = "combinationServiceId") val combinationServiceId: String?
    )

    /**
     * Slot counters for the timeband. busySlots and freeSlots are separate counts, and nothing
     * here derives one from the other. Both are Int, so a fractional JSON number makes Moshi fail
     * decoding.
     */
    @JsonClass(generateAdapter = true)
    data class AvailabilityRTimeband(
        @Json(name = "busySlots") val busySlots: Int?,
        @Json(name = "freeSlots") val freeSlots: Int?,
        @Json(name = "id") val id: String?,
        @Json(name = "maxAvDays") val maxAvDays: Int?,
        @Json(name = "minAvDays") val minAvDays: Int?,
        @Json(name = "userNotes") val userNotes: String?
    )

    /**
     * The slot's site, with address kept as one flat string next to id, name and value.
     */
    @JsonClass(generateAdapter = true)
    data class IdentifiedWithAdress(
        @Json(name = "enabled") val enabled: Boolean?,
        @Json(name = "id") val id: String?,
        @Json(name = "maxDay") val maxDay: Int?,
        @Json(name = "name") val name: String?,
        @Json(name = "orderId") val orderId: String?,
        @Json(name = "value") val value: String?,
        @Json(name = "address") val address: String?
    )

    /**
     * Service summary with code, id and name. The trailing comma after name is valid Kotlin and
     * has no effect.
     */
    @JsonClass(generateAdapter = true)
    data class ServiceSyntheticByIdNameCodeServiceSyntheticByIdNameCode(
        @Json(name = "code") val code: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
    )
}
