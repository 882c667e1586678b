package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a response missing any key still parses; absent and JSON null both
 * read as null, and callers must check each field before use. Property names match the JSON keys,
 * including the spelling of "compliationType", so the wire name must be kept even if the property
 * is renamed.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO (
    @Json(name = "messages") public val messages: List<MessageDTO>?,
    @Json(name = "admissions") public val admissions: List<PrescriptionAdmissionDTO>?,
    @Json(name = "alreadyPrintedMemos") public val alreadyPrintedMemos: PrescriptionAlreadyPrintedMemos?,
    @Json(name = "bookings") public val bookings: List<PrescriptionBookingsDTO>?,
    @Json(name = "compliationType") public val compliationType: V3SystemApisPatientsDTO.IdentifiedOfstring?,
    @Json(name = "dateOfCompletion") public val dateOfCompletion: String?,
    @Json(name = "dema") public val dema: Boolean?,
    @Json(name = "details") public val details: List<PrescriptionDetailDTO>?,
    @Json(name = "diagnosis") public val diagnosis: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
    @Json(name = "diagnosticQuestionText") public val diagnosticQuestionText: String?,
    @Json(name = "doctor") public val doctor: PrescriptionDoctorDTO?,
    @Json(name = "doctorAuthority") public val doctorAuthority: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
    @Json(name = "doctorType") public val doctorType: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
    @Json(name = "erForm") public val erForm: String?,
    @Json(name = "exemption") public val exemption: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
    @Json(name = "id") public val id: String?,
    @Json(name = "incomeValue") public val incomeValue: Int?,
    @Json(name = "indigenceCode") public val indigenceCode: String?,
    @Json(name = "isTemporary") public val isTemporary: Boolean?,
    @Json(name = "moduleType") public val moduleType: V3SystemApisPatientsDTO.IdentifiedOfstring?,
    @Json(name = "nosologyCode") public val nosologyCode: String?,
    @Json(name = "nre") public val nre: String?,
    @Json(name = "nreAccessType") public val nreAccessType: IdentifiedOfint?,
    @Json(name = "outOfRegion") public val outOfRegion: Boolean?,
    @Json(name = "patient") public val patient: V3SystemApisPatientsDTO.PatientDTO?,
    @Json(name = "patologyMinisterialId") public val patologyMinisterialId: String?,
    @Json(name = "placeOfDelivery") public val placeOfDelivery: V3SystemApisPatientsDTO.IdentifiedOfstring?,
    @Json(name = "pregnancyWeekMinisterialId") public val pregnancyWeekMinisterialId: String?,
    @Json(name = "prescriptionTypology") public val prescriptionTypology: V3SystemApisPatientsDTO.IdentifiedOfstring?,
    @Json(name = "priorita") public val priorita: V3SystemApisPatientsDTO.IdentifiedOfstring?,
    @Json(name = "provisional") public val provisional: PrescriptionProvisional?,
    @Json(name = "rareDiseaseMinisterialId") public val rareDiseaseMinisterialId: String?,
    @Json(name = "waitingListCode") public val waitingListCode: String?
) {
    // Y/N flag carried as an enum rather than a Boolean because the JSON sends the letters "Y" and
    // "N". Any other letter, or a lowercase one, makes Moshi fail the whole response instead of
    // yielding null.
    @JsonClass(generateAdapter = true)
    public enum class PrescriptionAlreadyPrintedMemos(public val value: String) {
        @Json(name = "N") N("N"),
        @Json(name = "Y") Y("Y");
    }

    // Same Y/N wire form as the memo flag; it is kept as its own type so each field's accepted
    // letters can change on their own.
    @JsonClass(generateAdapter = true)
    public enum class PrescriptionProvisional(public val value: String) {
        @Json(name = "N") N("N"),
        @Json(name = "Y") Y("Y");
    }

    // Used only by HealthcareServiceDTO.accessModeEnabled; it is declared at this level, so
    // references from inside the nested class resolve through the enclosing scope.
    @JsonClass(generateAdapter = true)
    public enum class HealthcareServiceAccessModeEnabled(public val value: String) {
        @Json(name = "N") N("N"),
        @Json(name = "Y") Y("Y");
    }

    // Catalogue entry for a healthcare service. All fields are nullable so partial records parse.
    // Fields typed as Map<String, Any?> (bloodDraws, children, parent, serviceSets) are left
    // untyped: Moshi fills them with its default structures, where JSON numbers arrive as Double,
    // so a value of 3 is read back as 3.0.
    @JsonClass(generateAdapter = true)
    public data class HealthcareServiceDTO (
        @Json(name = "accessModeEnabled") public val accessModeEnabled: HealthcareServiceAccessModeEnabled?,
        @Json(name = "anySpecializations") public val anySpecializations: Boolean?,
        @Json(name = "authorities") public val authorities: List<V3SystemApisPatientsDTO.IdentifiedOfstring>?,
        @Json(name = "bloodDraw") public val bloodDraw: Boolean?,
        @Json(name = "bloodDraws") public val bloodDraws: List<Map<String, Any?>>?,
        @Json(name = "catalog") public val catalog: HealthcareServiceCatalogDTO?,
        @Json(name = "children") public val children: List<Map<String, Any?>>?,
        @Json(name = "clinicalSpecialization") public val clinicalSpecialization: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        @Json(name = "code") public val code: String?,
        @Json(name = "codeType") public val codeType: HealthcareServicCodeType?,
        @Json(name = "contextNeeded") public val contextNeeded: HealthcareServiceContextNeeded?,
        @Json(name = "cycleQuantity") public val cycleQuantity: Int?,
        @Json(name = "defaultService") public val defaultService: Boolean?,
        @Json(name = "deliveryPlaceRequired") public val deliveryPlaceRequired: Boolean?,
        @Json(name = "description") public val description: String?,
        @Json(name = "diagnosisRequired") public val serviceNdiagnosisRequiredote: Boolean?,
        @Json(name = "directEntry") public val directEntry: Boolean?,
        @Json(name = "drugs") public val drugs: List<HealthcareServiceDrugDTO>?,
        @Json(name = "endDate") public val endDate: String?,
        @Json(name = "endDateInstant") public val endDateInstant: String?,
        @Json(name = "exemptions") public val exemptions: List<HealthcareServiceExcemtionDTO>?,
        @Json(name = "externalCodings") public val externalCodings: List<HealthcareServiceExternalCodingsDTO>?,
        @Json(name = "externalCodingsVerticalSystems") public val externalCodingsVerticalSystems: List<HealthcareServiceExternalCodingsVerticalSystems>?,
        @Json(name = "extracup") public val extracup: Boolean?,
        @Json(name = "group") public val group: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        @Json(name = "id") public val id: String?,
        @Json(name = "isCur") public val isCur: Boolean?,
        @Json(name = "manageServiceSets") public val manageServiceSets: Boolean?,
        @Json(name = "mandatoryService") public val mandatoryService: Boolean?,
        @Json(name = "maxAge") public val maxAge: Int?,
        @Json(name = "maxExecDate") public val maxExecDate: String?,
        @Json(name = "maxQuantity") public val maxQuantity: Int?,
        @Json(name = "minAge") public val minAge: Int?,
        @Json(name = "minQuantity") public val minQuantity: Int?,
        @Json(name = "ministerialId") public val ministerialId: String?,
        @Json(name = "mnemonicCodes") public val mnemonicCodes: List<HealthcareServiceMnemonicCodesDTO>?,
        @Json(name = "name") public val name: String?,
        @Json(name = "notes") public val notes: String?,
        @Json(name = "nreItemId") public val nreItemId: String?,
        @Json(name = "online") public val online: Boolean?,
        @Json(name = "onlineMedicalRecord") public val onlineMedicalRecord: Boolean?,
        @Json(name = "pacActivation") public val pacActivation: IdentifiedOfint?,
        @Json(name = "pacValidateDays") public val pacValidateDays: Int?,
        @Json(name = "parent") public val parent: Map<String, Any?>?,
        @Json(name = "preBookingEnable") public val preBookingEnable: Boolean?,
        @Json(name = "preBookingExpireDD") public val preBookingExpireDD: Int?,
        @Json(name = "preparationHours") public val preparationHours: Int?,
        @Json(name = "price") public val price: Double?,
        @Json(name = "priorityClasses") public val priorityClasses: List<V3SystemApisPatientsDTO.Identified>?,
        @Json(name = "requiresSpecificConsent") public val requiresSpecificConsent: Boolean?,
        @Json(name = "resultType") public val resultType: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "screening") public val screening: Boolean?,
        @Json(name = "serviceAuthorityOpts") public val serviceAuthorityOpts: List<HealthcareServiceAuthorityOptDTO>?,
        @Json(name = "serviceConstraints") public val serviceConstraints: List<HealthcareServiceConstraintsDTO>?,
        @Json(name = "serviceProduct") public val serviceProduct: HealthcareServiceProductDTO?,
        @Json(name = "serviceSets") public val serviceSets: List<Map<String, Any?>>?,
        @Json(name = "sex") public val sex: String?,
        @Json(name = "specializations") public val specializations: List<V3SystemApisPatientsDTO.EncodedOfstringAndstring>?,
        @Json(name = "startDate") public val startDate: String?,
        @Json(name = "startDateInstant") public val startDateInstant: String?,
        @Json(name = "type") public val type: IdentifiedOfint?,
        @Json(name = "versionId") public val versionId: Int?,
        @Json(name = "waitingTracing") public val waitingTracing: Boolean?,
        @Json(name = "weight") public val weight: Double?,
        @Json(name = "weightMax") public val weightMax: Double?
    ) {
        // Parsing fails on any code type outside these six strings; UNKNOWN only matches the
        // literal "UNKNOWN" and is not used as a fallback for unrecognised values.
        @JsonClass(generateAdapter = true)
        public enum class HealthcareServicCodeType(public val value: String) {
            @Json(name = "CATALOGO") CATALOGO("CATALOGO"),
            @Json(name = "INTERNO") INTERNO("INTERNO"),
            @Json(name = "NTN") NTN("NTN"),
            @Json(name = "NTR") NTR("NTR"),
            @Json(name = "THIRD_PARTY") THIRD_PARTY("THIRD_PARTY"),
            @Json(name = "UNKNOWN") UNKNOWN("UNKNOWN");
        }

        // Y/N flag for whether context is needed; the same rules apply as for the other Y/N enums,
        // where only the uppercase letters parse.
        @JsonClass(generateAdapter = true)
        public enum class HealthcareServiceContextNeeded(public val value: String) {
            /**
             * Adding a letter here without the server sending it is harmless, but removing one
             * makes responses that contain it fail to parse.
             */
            @Json(name = "N") N("N"),
            @Json(name = "Y") Y("Y");
        }

    }
}
