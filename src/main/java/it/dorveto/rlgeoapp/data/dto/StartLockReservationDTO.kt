/*
 * Moshi request model for starting a lock reservation: one flat record of optional booking fields
 * plus a list of nested extra services, each with its own code, exemption, prescription and
 * priority. Every property is nullable, so any key can be absent.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartLockReservationDTO(
    @Json(name = "date") val date: String?,
    @Json(name = "diagnosisICD9Code") val diagnosisICD9Code: String?,
    @Json(name = "diaryId") val diaryId: String?,
    @Json(name = "exemptionId") val exemptionId: String?,
    @Json(name = "extraServices") val extraServices: List<PreBookingCreateExtraService>?,
    @Json(name = "nre") val nre: String?,
    @Json(name = "personIdentifier") val personIdentifier: String?,
    @Json(name = "priority") val priority: PriorityType?,
    @Json(name = "processId") val processId: String?,
    @Json(name = "requestId") val requestId: String?,
    @Json(name = "serviceCur") val serviceCur: String?,
    @Json(name = "supplyModeId") val supplyModeId: String?
) {

    /**
     * Unlike the outer string diagnosisICD9Code, this one is typed as
     * V3SystemApisPatientsDTO.MessageLevel, so its JSON value must fit that type.
     */
    @JsonClass(generateAdapter = true)
    data class PreBookingCreateExtraService(
        @Json(name = "code") val code: String?,
        @Json(name = "diagnosisICD9Code") val diagnosisICD9Code: V3SystemApisPatientsDTO.MessageLevel?,
        @Json(name = "exemptionId") val exemptionId: String?,
        @Json(name = "nre") val nre: String?,
        @Json(name = "priority") val priority: PriorityType?,
        @Json(name = "requestId") val requestId: String?
    )

    @JsonClass(generateAdapter = true)
    enum class PriorityType(val value: String) {
        @Json(name = "A")
        A("A"),

        @Json(name = "B")
        B("B"),

        @Json(name = "D")
        D("D"),

        @Json(name = "P")
        P("P"),

        @Json(name = "U")
        U("U")
    }
}
