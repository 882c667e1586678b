package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The private id is still read and written by the generated Moshi adapter, so renaming it changes
 * the expected JSON key.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
    private val id: String
) {

    /**
     * Every property is nullable, so an absent or null JSON field decodes to null instead of
     * failing; callers must handle null for each field, including id and versionId.
     */
    @JsonClass(generateAdapter = true)
    data class HealthcareServiceDTO(
        val accessModeEnabled: HealthcareServiceAccessModeEnabled?,
        val anySpecializations: Boolean?,
        val authorities: List<V3SystemApisPatientsDTO.IdentifiedOfstring?>?,
        val bloodDraw: Boolean?,
        val bloodDraws: List<Map<String, Any?>>?,
        val catalog: HealthcareServiceCatalogDTO?,
        val children: List<Map<String, Any?>>?,
        val clinicalSpecialization: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        val code: String?,
        val codeType: HealthcareServicCodeType?,
        val contextNeeded: HealthcareServiceContextNeeded?,
        val cycleQuantity: Int?,
        val defaultService: Boolean?,
        val deliveryPlaceRequired: Boolean?,
        val description: String?,
        val serviceNdiagnosisRequiredote: Boolean?,
        val directEntry: Boolean?,
        val drugs: List<HealthcareServiceDrugDTO>?,
        val endDate: String?,
        val endDateInstant: String?,
        val exemptions: List<HealthcareServiceExcemtionDTO?>?,
        val externalCodings: List<HealthcareServiceExternalCodingsDTO>?,
        val externalCodingsVerticalSystems: List<HealthcareServiceExternalCodingsVerticalSystems>?,
        val extracup: Boolean?,
        val group: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        val id: String?,
        val isCur: Boolean?,
        val manageServiceSets: Boolean?,
        val mandatoryService: Boolean?,
        val maxAge: Int?,
        val maxExecDate: String?,
        val maxQuantity: Int?,
        val minAge: Int?,
        val minQuantity: Int?,
        val ministerialId: String?,
        val mnemonicCodes: List<HealthcareServiceMnemonicCodesDTO>?,
        val name: String?,
        val notes: String?,
        val nreItemId: String?,
        val online: Boolean?,
        val onlineMedicalRecord: Boolean?,
        val pacActivation: IdentifiedOfint?,
        val pacValidateDays: Int?,
        val parent: Map<String, Any?>?,
        val preBookingEnable: Boolean?,
        val preBookingExpireDD: Int?,
        val preparationHours: Int?,
        val price: Double?,
        val priorityClasses: List<V3SystemApisPatientsDTO.Identified?>?,
        val requiresSpecificConsent: Boolean?,
        val resultType: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        val screening: Boolean?,
        val serviceAuthorityOpts: List<HealthcareServiceAuthorityOptDTO?>?,
        val serviceConstraints: List<HealthcareServiceConstraintsDTO?>?,
        val serviceProduct: HealthcareServiceProductDTO?,
        val serviceSets: List<Map<String, Any?>>?,
        val sex: String?,
        val specializations: List<V3SystemApisPatientsDTO.EncodedOfstringAndstring?>?,
        val startDate: String?,
        val startDateInstant: String?,
        val type: IdentifiedOfint?,
        val versionId: Int?,
        val waitingTracing: Boolean?,
        val weight: Double?,
        val weightMax: Double?
    ) {

        @JsonClass(generateAdapter = true)
        enum class HealthcareServicCodeType(val value: String) {
            @Json(name = "CATALOGO")
            CATALOGO("CATALOGO"),
            @Json(name = "INTERNO")
            INTERNO("INTERNO"),
            @Json(name = "NTN")
            NTN("NTN"),
            @Json(name = "NTR")
            NTR("NTR"),
            @Json(name = "THIRD_PARTY")
            THIRD_PARTY("THIRD_PARTY"),
            /**
             * A code type string not listed here makes the generated adapter throw during parsing
             * rather than mapping to UNKNOWN; UNKNOWN only matches the literal "UNKNOWN".
             */
            @Json(name = "UNKNOWN")
            UNKNOWN("UNKNOWN")
        }
    }

    /**
     * Only the literal strings "N" and "Y" decode; any other value, including lowercase, fails the
     * whole HealthcareServiceDTO parse, while a JSON null or absent field gives null.
     */
    @JsonClass(generateAdapter = true)
    enum class HealthcareServiceAccessModeEnabled(val value: String) {
        @Json(name = "N")
        N("N"),
        @Json(name = "Y")
        Y("Y")
    }
}
