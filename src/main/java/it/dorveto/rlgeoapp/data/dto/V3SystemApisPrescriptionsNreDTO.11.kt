package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fails to parse a payload that lacks id or patient, because both are
 * marked required. Admissions and prescriptionDate may be missing or null, so callers must handle
 * null and not just an empty list.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
        @Json(name = "admissions") val admissions: List<V3SystemApisPrescriptionsNreDTO.PrescriptionAdmissionDTO>?,
        @Json(name = "id", required = true) val id: String,
        @Json(name = "patient", required = true) val patient: V3SystemApisPatientsDTO.PatientDTO,
        @Json(name = "prescriptionDate") val prescriptionDate: String ?,
) {
    @JsonClass(generateAdapter = true)
    data class PrescriptionAdmissionDTO(
            @Json(name = "code") val code: String?,
            @Json(name = "id") val id: String?,
            @Json(name = "name") val name: String?,
            @Json(name = "patient") val patient: V3SystemApisPatientsDTO.IdentifiedOfstring?,
    )

    /**
     * Each constant's wire name and its value are the same single letter, so value can be sent
     * back as the JSON string unchanged. Any other string in the payload fails to parse and is not
     * mapped to a default.
     */
    @JsonClass(generateAdapter = true)
    enum class PrescriptionAlreadyPrintedMemos(val value: String) {
        @Json(name = "N") N("N"),
        @Json(name = "Y") Y("Y");
    }

    @JsonClass(generateAdapter = true)
    data class PrescriptionBookingsDTO(
            @Json(name = "code") val code: String?,
            @Json(name = "id") val id: String?,
            @Json(name = "patient") val patient: V3SystemApisPatientsDTO.IdentifiedOfstring?,
            @Json(name = "pregnantWeek") val pregnantWeek: Int?,
            @Json(name = "services") val services: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
            @Json(name = "servicesNTR") val servicesNTR: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
            @Json(name = "startTime") val startTime: String?,
            @Json(name = "supplyMode") val supplyMode: V3SystemApisPatientsDTO.IdentifiedOfstring?,
            @Json(name = "supplyModeCategory") val supplyModeCategory: IdentifiedOfint?,
    )

    @JsonClass(generateAdapter = true)
    data class PrescriptionDetailDTO(
            @Json(name = "quantita") val quantita: Int?,
            @Json(name = "service") val service: HealthcareServiceDTO?,
            @Json(name = "serviceNote") val serviceNote: String?,
    )

    @JsonClass(generateAdapter = true)
    data class PrescriptionDoctorDTO(
            @Json(name = "code") val code: String?,
            @Json(name = "firstName") val firstName: String?,
            @Json(name = "fiscalCode") val fiscalCode: String?,
            @Json(name = "id") val id: String?,
            @Json(name = "lastName") val lastName: String?,
            @Json(name = "name") val name: String?,
            @Json(name = "regionalCode") val regionalCode: String?,
            @Json(name = "type") val type: String?,
    )

    /**
     * This has the same Y/N mapping as PrescriptionAlreadyPrintedMemos but is a separate type, so
     * the two are not interchangeable.
     */
    @JsonClass(generateAdapter = true)
    enum class PrescriptionProvisional(val value: String) {
        @Json(name = "N") N("N"),
        @Json(name = "Y") Y("Y");
    }
}
