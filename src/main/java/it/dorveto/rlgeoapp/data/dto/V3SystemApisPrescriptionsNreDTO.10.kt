package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
    @Json(name = "id") val id: String? = null
) {

    /**
     * These fields have no defaults, so Moshi sets an absent key to null rather than failing; all
     * are nullable for that reason.
     */
    @JsonClass(generateAdapter = true)
    data class HealthcareServiceDTO(
        @Json(name = "code") val code: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?
    ) {
        @JsonClass(generateAdapter = true)
        data class HealthcareServiceExcemtionDTO(
            @Json(name = "id") val id: String?,
            @Json(name = "name") val name: String?
        ) {
            /**
             * isDefault is Boolean?, so an absent flag stays null and is distinct from false;
             * callers must pick their own fallback.
             */
            @JsonClass(generateAdapter = true)
            data class HealthcareServiceExcemtionPrescriptionTypeRDTO(
                @Json(name = "id") val id: String?,
                @Json(name = "isDefault") val isDefault: Boolean?,
                @Json(name = "name") val name: String?
            )
        }

        /**
         * catalogId is Int?, so a JSON value with a fraction or outside Int range makes parsing
         * fail rather than giving null.
         */
        @JsonClass(generateAdapter = true)
        data class HealthcareServiceExternalCodingsDTO(
            @Json(name = "catalogId") val catalogId: Int?,
            @Json(name = "catalogName") val catalogName: String?,
            @Json(name = "code") val code: String?,
            @Json(name = "itemDescription") val itemDescription: String?,
            @Json(name = "itemId") val itemId: String?,
            @Json(name = "serviceId") val serviceId: String?,
            @Json(name = "systemId") val systemId: String?
        )

        @JsonClass(generateAdapter = true)
        data class HealthcareServiceExternalCodingsVerticalSystems(
            @Json(name = "codeTypeId") val codeTypeId: Int?,
            @Json(name = "entityId") val entityId: String?,
            @Json(name = "entitySystemId") val entitySystemId: String?,
            @Json(name = "systemId") val systemId: String?
        )

        @JsonClass(generateAdapter = true)
        data class HealthcareServiceMnemonicCodesDTO(
            @Json(name = "authorityId") val authorityId: String?,
            @Json(name = "code") val code: String?,
            @Json(name = "id") val id: String?
        )

        @JsonClass(generateAdapter = true)
        data class HealthcareServiceProductDTO(
            @Json(name = "categoryId") val categoryId: String?,
            @Json(name = "enabled") val enabled: Boolean?,
            @Json(name = "id") val id: String?,
            @Json(name = "name") val name: String?,
            @Json(name = "useProductVat") val useProductVat: Boolean?,
            @Json(name = "vatRateId") val vatRateId: String?
        )
    }

    /**
     * id is numeric here, unlike the String ids elsewhere, so a quoted id in the JSON fails to
     * parse.
     */
    @JsonClass(generateAdapter = true)
    data class IdentifiedOfint(
        @Json(name = "id") val id: Int?,
        @Json(name = "name") val name: String?,
        @Json(name = "value") val value: String?
    )

}
