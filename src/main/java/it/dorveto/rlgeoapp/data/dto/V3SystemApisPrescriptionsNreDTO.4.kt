package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.dto.V3SystemApisPatientsDTO.EncodedOfstringAndstring
import it.dorveto.rlgeoapp.data.dto.V3SystemApisPatientsDTO.Identified
import it.dorveto.rlgeoapp.data.dto.V3SystemApisPatientsDTO.IdentifiedOfstring

/**
 * The generated Moshi adapter requires id in the JSON, because it is non-null and has no default.
 * A missing or null id fails the whole parse.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
    val id: String,
) {

    // ==========================================
// ENUM
// ==========================================
    @JsonClass(generateAdapter = true)
    enum class HealthcareServiceAccessModeEnabled(val value: String) {
        @Json(name = "N") N("N"), @Json(name = "Y") Y("Y")
    }

    /**
     * Every field is nullable and has no default, so a key absent from the response reads as null,
     * not as false, zero or an empty list. Fields typed as Map<String, Any?> are decoded without a
     * schema, so JSON numbers inside them arrive as Double.
     */
    @JsonClass(generateAdapter = true)
    data class HealthcareServiceDTO(
        val accessModeEnabled: HealthcareServiceAccessModeEnabled?,
        val anySpecializations: Boolean?,
        val authorities: List<IdentifiedOfstring>?,
        val bloodDraw: Boolean?,
        val bloodDraws: List<Map<String, Any?>>?,
        val catalog: HealthcareServiceCatalogDTO?,
        val children: List<Map<String, Any?>>?,
        val clinicalSpecialization: EncodedOfstringAndstring?,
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
        val exemptions: List<HealthcareServiceExcemtionDTO>?,
        val externalCodings: List<HealthcareServiceExternalCodingsDTO>?,
        val externalCodingsVerticalSystems: List<HealthcareServiceExternalCodingsVerticalSystems>?,
        val extracup: Boolean?,
        val group: EncodedOfstringAndstring?,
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
        val priorityClasses: List<Identified>?,
        val requiresSpecificConsent: Boolean?,
        val resultType: IdentifiedOfstring?,
        val screening: Boolean?,
        val serviceAuthorityOpts: List<HealthcareServiceAuthorityOptDTO>?,
        val serviceConstraints: List<HealthcareServiceConstraintsDTO>?,
        val serviceProduct: HealthcareServiceProductDTO?,
        val serviceSets: List<Map<String, Any?>>?,
        val sex: String?,
        val specializations: List<EncodedOfstringAndstring>?,
        val startDate: String?,
        val startDateInstant: String?,
        val type: IdentifiedOfint?,
        val versionId: Int?,
        val waitingTracing: Boolean?,
        val weight: Double?,
        val weightMax: Double?
    ) {
        // Each constant's value repeats its @Json name. Code that reads value gets the same string
        // that appears on the wire.
        @JsonClass(generateAdapter = true)
        enum class HealthcareServicCodeType(val value: String) {
            @Json(name = "CATALOGO") CATALOGO("CATALOGO"),
            @Json(name = "INTERNO") INTERNO("INTERNO"),
            @Json(name = "NTN") NTN("NTN"),
            @Json(name = "NTR") NTR("NTR"),
            @Json(name = "THIRD_PARTY") THIRD_PARTY("THIRD_PARTY"),
            /**
             * UNKNOWN is an ordinary wire value, not a fallback. A codeType string missing from
             * this list still fails parsing.
             */
            @Json(name = "UNKNOWN") UNKNOWN("UNKNOWN")
        }
    }

}
