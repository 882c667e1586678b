package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
    @Json(name = "_messages") val messages: List<MessageDTO>? = null,
    @Json(name = "admissions") val admissions: List<PrescriptionAdmissionDTO>? = null,
    @Json(name = "alreadyPrintedMemos") val alreadyPrintedMemos: PrescriptionAlreadyPrintedMemos? = null,
    @Json(name = "bookings") val bookings: List<PrescriptionBookingsDTO>? = null,
    @Json(name = "compliationType") val compliationType: V3SystemApisPatientsDTO.IdentifiedOfstring? = null,
    @Json(name = "dateOfCompletion") val dateOfCompletion: String? = null,
    @Json(name = "dema") val dema: Boolean? = null,
    @Json(name = "details") val details: List<PrescriptionDetailDTO>? = null,
    @Json(name = "diagnosis") val diagnosis: V3SystemApisPatientsDTO.EncodedOfstringAndstring? = null,
    @Json(name = "diagnosticQuestionText") val diagnosticQuestionText: String? = null,
    @Json(name = "doctor") val doctor: PrescriptionDoctorDTO? = null,
    @Json(name = "doctorAuthority") val doctorAuthority: V3SystemApisPatientsDTO.EncodedOfstringAndstring? = null,
    @Json(name = "doctorType") val doctorType: V3SystemApisPatientsDTO.EncodedOfstringAndstring? = null,
    @Json(name = "erForm") val erForm: String? = null,
    @Json(name = "exemption") val exemption: V3SystemApisPatientsDTO.EncodedOfstringAndstring? = null,
    @Json(name = "id") val id: String? = null,
    @Json(name = "incomeValue") val incomeValue: Int? = null,
    @Json(name = "indigenceCode") val indigenceCode: String? = null,
    @Json(name = "isTemporary") val isTemporary: Boolean? = null,
    @Json(name = "moduleType") val moduleType: V3SystemApisPatientsDTO.IdentifiedOfstring? = null,
    @Json(name = "nosologyCode") val nosologyCode: String? = null,
    @Json(name = "nre") val nre: String? = null,
    @Json(name = "nreAccessType") val nreAccessType: IdentifiedOfint? = null,
    @Json(name = "outOfRegion") val outOfRegion: Boolean? = null,
    @Json(name = "patient") val patient: V3SystemApisPatientsDTO.PatientDTO? = null,
    @Json(name = "patologyMinisterialId") val patologyMinisterialId: String? = null,
    @Json(name = "placeOfDelivery") val placeOfDelivery: V3SystemApisPatientsDTO.IdentifiedOfstring? = null,
    @Json(name = "pregnancyWeekMinisterialId") val pregnancyWeekMinisterialId: String? = null,
    @Json(name = "prescriptionTypology") val prescriptionTypology: V3SystemApisPatientsDTO.IdentifiedOfstring? = null,
    @Json(name = "priorita") val priorita: V3SystemApisPatientsDTO.IdentifiedOfstring? = null,
    @Json(name = "provisional") val provisional: PrescriptionProvisional? = null,
    @Json(name = "rareDiseaseMinisterialId") val rareDiseaseMinisterialId: String? = null,
    @Json(name = "waitingListCode") val waitingListCode: String? = null,
) {
    // Moshi maps each constant through its @Json name, so the wire values "N" and "Y" are the only
    // ones this enum accepts. Any other string in the payload makes parsing of the whole
    // prescription fail, not just this field. Renaming a constant is safe only while its @Json
    // name stays the same.
    @JsonClass(generateAdapter = true)
    enum class PrescriptionAlreadyPrintedMemos(val value: String) {
        @Json(name = "N") N("N"), @Json(name = "Y") Y("Y")
    }

    // Same "N"/"Y" contract as PrescriptionAlreadyPrintedMemos. The two enums are kept as separate
    // types, so a value of one cannot be passed where the other is expected.
    @JsonClass(generateAdapter = true)
    enum class PrescriptionProvisional(val value: String) {
        @Json(name = "N") N("N"), @Json(name = "Y") Y("Y")
    }
}
