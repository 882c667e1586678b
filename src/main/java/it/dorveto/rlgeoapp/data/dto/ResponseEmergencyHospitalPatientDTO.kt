/*
 * Describes the JSON shape of an emergency-department patient record so that Moshi's generated
 * adapters can parse it into immutable data classes. The top-level class holds the encounter.
 * Nested classes model the repeated pieces: code lists, timestamps, identifiers and per-service
 * counts. Every property is nullable, so a missing or null key yields null instead of a parse
 * error. The Date fields need a Date adapter registered on the Moshi instance, because Moshi has
 * none built in.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class ResponseEmergencyHospitalPatientDTO(
    @Json(name = "id")
    val id: String?,

    @Json(name = "identifier")
    val identifier: List<IdentifierDTO>?,

    @Json(name = "period")
    val period: PeriodDTO?,

    @Json(name = "dataDisclosure")
    val dataDisclosure: Boolean?,

    @Json(name = "serviceProvider")
    val serviceProvider: ServiceProviderDTO?,

    @Json(name = "phase")
    val phase: CodingDTO?,

    @Json(name = "triage")
    val triage: TriageDTO?,

    @Json(name = "nursing")
    val nursing: EffectiveDTO?,

    @Json(name = "examination")
    val examination: EffectiveDTO?,

    @Json(name = "observation")
    val observation: EffectiveDTO?,

    @Json(name = "services")
    val services: List<ServiceDTO>?,

    @Json(name = "discharge")
    val discharge: DischargeDTO?
) {
    @JsonClass(generateAdapter = true)
    data class IdentifierDTO(
        @Json(name = "value")
        val value: String?,

        @Json(name = "use")
        val use: String?
    )

    /**
     * start and end are parsed independently, and nothing checks that either one is present or
     * that end comes after start.
     */
    @JsonClass(generateAdapter = true)
    data class PeriodDTO(
        @Json(name = "start")
        val start: Date?,

        @Json(name = "end")
        val end: Date?
    )

    @JsonClass(generateAdapter = true)
    data class ServiceProviderDTO(
        @Json(name = "identifier")
        val identifier: List<IdentifierDTO>?,

        @Json(name = "name")
        val name: String?
    ) {
        /**
         * This is a separate type from the outer IdentifierDTO despite having identical fields, so
         * a value of one cannot be passed as the other without copying it.
         */
        @JsonClass(generateAdapter = true)
        data class IdentifierDTO(
            @Json(name = "value")
            val value: String?,

            @Json(name = "use")
            val use: String?
        )
    }

    /**
     * This shared wrapper for coded values is used by phase, triage priority, discharge
     * disposition and discharge waitReason.
     */
    @JsonClass(generateAdapter = true)
    data class CodingDTO(
        @Json(name = "coding")
        val coding: List<CodeDTO>?
    ) {
        @JsonClass(generateAdapter = true)
        data class CodeDTO(
            @Json(name = "code")
            val code: String?,

            @Json(name = "display")
            val display: String?
        )
    }

    @JsonClass(generateAdapter = true)
    data class TriageDTO(
        @Json(name = "priority")
        val priority: CodingDTO?,

        @Json(name = "effective")
        val effective: Date?
    )

    /**
     * Shared by nursing, examination and observation, each of which carries only a timestamp.
     */
    @JsonClass(generateAdapter = true)
    data class EffectiveDTO(
        @Json(name = "effective")
        val effective: Date?
    )

    /**
     * The count and ET fields are Int, so a JSON number with a fractional part makes Moshi throw
     * rather than round.
     */
    @JsonClass(generateAdapter = true)
    data class ServiceDTO(
        @Json(name = "type")
        val type: String?,

        @Json(name = "requested")
        val requested: Int?,

        @Json(name = "executed")
        val executed: Int?,

        @Json(name = "executionET")
        val executionET: Int?,

        @Json(name = "read")
        val read: Int?,

        @Json(name = "readingET")
        val readingET: Int?
    )

    @JsonClass(generateAdapter = true)
    data class DischargeDTO(
        @Json(name = "disposition")
        val disposition: CodingDTO?,

        @Json(name = "waitReason")
        val waitReason: CodingDTO?
    )
}
