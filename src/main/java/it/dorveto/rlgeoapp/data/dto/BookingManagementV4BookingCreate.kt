/*
 * Models the JSON body for creating a booking, read and written by Moshi's generated adapters. A
 * top-level record names the diary, person, start time, status and supply mode, and holds a list
 * of services. Each service may carry an additional prescription, wrapped together with its own
 * prescription number. Closed value sets are enums whose JSON spellings come from their @Json
 * names. Non-null properties such as diaryId make a generated adapter reject JSON where they are
 * absent or null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * contacts is nullable but has no default, so every constructor call must pass it, even as null;
 * the other nullable fields may be left out.
 */
@JsonClass(generateAdapter = true)
data class BookingManagementV4BookingCreate(
    @Json(name = "diaryId") val diaryId: String,
    @Json(name = "lockId") val lockId: String? = null,
    @Json(name = "paccNre") val paccNre: String? = null,
    @Json(name = "personIdentifier") val personIdentifier: String,
    @Json(name = "prescriptionNumber") val prescriptionNumber: String? = null,
    @Json(name = "processId") val processId: String? = null,
    @Json(name = "services") val services: List<BookingManagementServiceCreate>,
    @Json(name = "startTime") val startTime: String,
    @Json(name = "status") val status: String,
    @Json(name = "supplyModeId") val supplyModeId: String,
    @Json(name = "contacts") val contacts: BookingContacts?
) {
    /**
     * requestId has no default, so callers must name it, though a missing JSON key still decodes
     * to null because the type is nullable.
     */
    @JsonClass(generateAdapter = true)
    data class BookingManagementServiceCreate(
        @Json(name = "curCode") val curCode: String? = null,
        @Json(name = "id") val id: String? = null,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "additionalPrescription") val additionalPrescription: BMAdditionalPrescriptionWrapper? = null
    )
    /**
     * Both fields are nullable, so a wrapper may hold just a prescription number with no detail
     * record.
     */
    @JsonClass(generateAdapter = true)
    data class BMAdditionalPrescriptionWrapper(
        @Json(name = "prescription") val prescription: BMAdditionalPrescription?,
        @Json(name = "prescriptionNumber") val prescriptionNumber: String?
    )
    @JsonClass(generateAdapter = true)
    data class BMAdditionalPrescription(
        @Json(name = "accessType") val accessType: AccessType?,
        @Json(name = "compliationType") val compliationType: CompliationType?,
        @Json(name = "dateOfCompletion") val dateOfCompletion: String?,
        @Json(name = "diagnosisICD9Code") val diagnosisICD9Code: String?,
        @Json(name = "diagnosticQuestionText") val diagnosticQuestionText: String?,
        @Json(name = "doctorFiscalCode") val doctorFiscalCode: String?,
        @Json(name = "exemptionCode") val exemptionCode: String?,
        @Json(name = "moduleType") val moduleType: ModuleType?,
        @Json(name = "priority") val priority: PriorityType?,
    )
    @JsonClass(generateAdapter = true)
    enum class CompliationType(val value: String) {
        @Json(name = "RICETTA_INFORMALIZZATA") RICETTA_INFORMALIZZATA("RICETTA_INFORMALIZZATA"),
        @Json(name = "RICETTA_INFORMALIZZATA_CF") RICETTA_INFORMALIZZATA_CF("RICETTA_INFORMALIZZATA_CF"),
        @Json(name = "RICETTA_MANUALE") RICETTA_MANUALE("RICETTA_MANUALE")
    }
    @JsonClass(generateAdapter = true)
    enum class AccessType(val value: String) {
        @Json(name = "ALTRA_TIPOLOGIA") ALTRA_TIPOLOGIA("ALTRA_TIPOLOGIA"),
        @Json(name = "PRIMO_ACCESSO") PRIMO_ACCESSO("PRIMO_ACCESSO")
    }
    /**
     * A JSON string outside these five letters makes Moshi's enum adapter fail rather than decode
     * to null.
     */
    @JsonClass(generateAdapter = true)
    enum class PriorityType(val value: String) {
        @Json(name = "A") A("A"),
        @Json(name = "B") B("B"),
        @Json(name = "D") D("D"),
        @Json(name = "P") P("P"),
        @Json(name = "U") U("U")
    }
    @JsonClass(generateAdapter = true)
    enum class ModuleType(val value: String) {
        @Json(name = "EE") EE("EE"),
        @Json(name = "NA") NA("NA"),
        @Json(name = "ND") ND("ND"),
        @Json(name = "NE") NE("NE"),
        @Json(name = "NX") NX("NX"),
        @Json(name = "RE") RE("RE"),
        @Json(name = "ST") ST("ST"),
        @Json(name = "UE") UE("UE")
    }
    /**
     * Both contact fields are nullable, so an empty contacts object is accepted.
     */
    @JsonClass(generateAdapter = true)
    data class BookingContacts(
        @Json(name = "email") val email: String?,
        @Json(name = "phoneNumber") val phoneNumber: String?
    )
}
