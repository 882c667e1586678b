package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi generates an adapter at compile time; the only property is a nullable id, so a missing or
 * null "id" in the payload decodes to null rather than failing.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
    @Json(name = "id") val id: String?
) {
    @JsonClass(generateAdapter = true)
    enum class HealthcareServiceAccessModeEnabled(val value: String) {
        /**
         * A payload value other than "N" or "Y" has no matching constant, so the enclosing decode
         * fails instead of yielding null.
         */
        @Json(name = "N")N("N"),
        @Json(name = "Y")Y("Y")
    }

    /**
     * Every property is nullable, so an absent or null JSON field decodes to null and callers must
     * handle null for each one. Fields typed as List<Map<String, Any?>> or Map<String, Any?> stay
     * untyped, so nested numbers arrive as Double in those maps.
     */
    @JsonClass(generateAdapter = true)
    class HealthcareServiceDTO(
        @Json(name = "accessModeEnabled") val accessModeEnabled: HealthcareServiceAccessModeEnabled?,
        @Json(name = "anySpecializations") val anySpecializations: Boolean?,
        @Json(name = "authorities") val authorities: List<V3SystemApisPatientsDTO.IdentifiedOfstring>?,
        @Json(name = "bloodDraw") val bloodDraw: Boolean?,
        @Json(name = "bloodDraws") val bloodDraws: List<Map<String, Any?>>?,
        @Json(name = "catalog") val catalog: HealthcareServiceCatalogDTO?,
        @Json(name = "children") val children: List<Map<String, Any?>>?,
        @Json(name = "clinicalSpecialization") val clinicalSpecialization: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        @Json(name = "code") val code: String?,
        @Json(name = "codeType") val codeType: HealthcareServicCodeType?,
        @Json(name = "contextNeeded") val contextNeeded: HealthcareServiceContextNeeded?,
        @Json(name = "cycleQuantity") val cycleQuantity: Int?,
        @Json(name = "defaultService") val defaultService: Boolean?,
        @Json(name = "deliveryPlaceRequired") val deliveryPlaceRequired: Boolean?,
        @Json(name = "description") val description: String?,
        @Json(name = "diagnosisRequired") val serviceNdiagnosisRequiredote: Boolean?,
        @Json(name = "directEntry") val directEntry: Boolean?,
        @Json(name = "drugs") val drugs: List<HealthcareServiceDrugDTO>?,
        @Json(name = "endDate") val endDate: String?,
        @Json(name = "endDateInstant") val endDateInstant: String?,
        @Json(name = "exemptions") val exemptions: List<HealthcareServiceExcemtionDTO>?,
        @Json(name = "externalCodings") val externalCodings: List<HealthcareServiceExternalCodingsDTO>?,
        @Json(name = "externalCodingsVerticalSystems") val externalCodingsVerticalSystems: List<HealthcareServiceExternalCodingsVerticalSystems>?,
        @Json(name = "extracup") val extracup: Boolean?,
        @Json(name = "group") val group: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
        @Json(name = "id") val id: String?,
        @Json(name = "isCur") val isCur: Boolean?,
        @Json(name = "manageServiceSets") val manageServiceSets: Boolean?,
        @Json(name = "mandatoryService") val mandatoryService: Boolean?,
        @Json(name = "maxAge") val maxAge: Int?,
        @Json(name = "maxExecDate") val maxExecDate: String?,
        @Json(name = "maxQuantity") val maxQuantity: Int?,
        @Json(name = "minAge") val minAge: Int?,
        @Json(name = "minQuantity") val minQuantity: Int?,
        @Json(name = "ministerialId") val ministerialId: String?,
        @Json(name = "mnemonicCodes") val mnemonicCodes: List<HealthcareServiceMnemonicCodesDTO>?,
        @Json(name = "name") val name: String?,
        @Json(name = "notes") val notes: String?,
        @Json(name = "nreItemId") val nreItemId: String?,
        @Json(name = "online") val online: Boolean?,
        @Json(name = "onlineMedicalRecord") val onlineMedicalRecord: Boolean?,
        @Json(name = "pacActivation") val pacActivation: IdentifiedOfint?,
        @Json(name = "pacValidateDays") val pacValidateDays: Int?,
        @Json(name = "parent") val parent: Map<String, Any?>?,
        @Json(name = "preBookingEnable") val preBookingEnable: Boolean?,
        @Json(name = "preBookingExpireDD") val preBookingExpireDD: Int?,
        @Json(name = "preparationHours") val preparationHours: Int?,
        @Json(name = "price") val price: Double?,
        @Json(name = "priorityClasses") val priorityClasses: List<V3SystemApisPatientsDTO.Identified>?,
        @Json(name = "requiresSpecificConsent") val requiresSpecificConsent: Boolean?,
        @Json(name = "resultType") val resultType: V3SystemApisPatientsDTO.IdentifiedOfstring?,
        @Json(name = "screening") val screening: Boolean?,
        @Json(name = "serviceAuthorityOpts") val serviceAuthorityOpts: List<HealthcareServiceAuthorityOptDTO>?,
        @Json(name = "serviceConstraints") val serviceConstraints: List<HealthcareServiceConstraintsDTO>?,
        @Json(name = "serviceProduct") val serviceProduct: HealthcareServiceProductDTO?,
        @Json(name = "serviceSets") val serviceSets: List<Map<String, Any?>>?,
        @Json(name = "sex") val sex: String?,
        @Json(name = "specializations") val specializations: List<V3SystemApisPatientsDTO.EncodedOfstringAndstring>?,
        @Json(name = "startDate") val startDate: String?,
        @Json(name = "startDateInstant") val startDateInstant: String?,
        @Json(name = "type") val type: IdentifiedOfint?,
        @Json(name = "versionId") val versionId: Int?,
        @Json(name = "waitingTracing") val waitingTracing: Boolean?,
        @Json(name = "weight") val weight: Double?,
        @Json(name = "weightMax") val weightMax: Double?
    ) {
        // Like the access-mode enum, the @Json name and value must match per constant. Only these
        // six strings decode; any other codeType from the server fails the whole
        // HealthcareServiceDTO.
        @JsonClass(generateAdapter = true)
        enum class HealthcareServicCodeType(val value: String) {
            @Json(name = "CATALOGO")CATALOGO("CATALOGO"),
            @Json(name = "INTERNO")INTERNO("INTERNO"),
            @Json(name = "NTN")NTN("NTN"),
            @Json(name = "NTR")NTR("NTR"),
            @Json(name = "THIRD_PARTY")THIRD_PARTY("THIRD_PARTY"),
            /**
             * UNKNOWN is matched only when the payload literally sends "UNKNOWN"; it is not a
             * fallback for unrecognised values.
             */
            @Json(name = "UNKNOWN")UNKNOWN("UNKNOWN")
        }
    }
}
