package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so a key that is absent or null in the JSON decodes to null instead of
 * failing the parse. Callers must handle null on each property.
 */
@JsonClass(generateAdapter = true)
data class V3SystemApisPrescriptionsNreDTO(
    @Json(name = "exemption") val exemption: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
    @Json(name = "id") val id: String?
) {
    /**
     * Dates throughout these classes stay as raw strings. No format is parsed or enforced when
     * reading them.
     */
    @JsonClass(generateAdapter = true)
    data class HealthcareServiceDTO(
        @Json(name = "code") val code: String?,
        @Json(name = "endDate") val endDate: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "maxAge") val maxAge: Int?,
        @Json(name = "minAge") val minAge: Int?,
        @Json(name = "ministerialId") val ministerialId: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "sex") val sex: String?,
        @Json(name = "startDate") val startDate: String?
    ) {
        /**
         * The incomeMin and incomeMax bounds are kept as sent, and nothing here checks that the
         * minimum is below the maximum. The same holds for minAge and maxAge.
         */
        @JsonClass(generateAdapter = true)
        data class HealthcareServiceExcemtionDTO(
            @Json(name = "code") val code: String?,
            @Json(name = "computationMode") val computationMode: IdentifiedOfint?,
            @Json(name = "endDate") val endDate: String?,
            @Json(name = "exemptionAgeType") val exemptionAgeType: V3SystemApisPatientsDTO.IdentifiedOfstring?,
            @Json(name = "exemptionAgeTypeId") val exemptionAgeTypeId: String?,
            @Json(name = "exemptionCategory") val exemptionCategory: HealthcareServiceExcemtionCategoryDTO?,
            @Json(name = "exemptionCategoryId") val exemptionCategoryId: String?,
            @Json(name = "exemptionOrders") val exemptionOrders: List<HealthcareServiceExcemtionOrderDTO>?,
            @Json(name = "exemptionPrescriptionTypeRs") val exemptionPrescriptionTypeRs: List<HealthcareServiceExcemtionPrescriptionTypeRDTO>?,
            @Json(name = "id") val id: String?,
            @Json(name = "incomeCheck") val incomeCheck: Boolean?,
            @Json(name = "incomeMax") val incomeMax: Double?,
            @Json(name = "incomeMin") val incomeMin: Double?,
            @Json(name = "maxAge") val maxAge: Int?,
            @Json(name = "minAge") val minAge: Int?,
            @Json(name = "name") val name: String?,
            @Json(name = "patientTypeMask") val patientTypeMask: Int?,
            @Json(name = "priorityClass") val priorityClass: V3SystemApisPatientsDTO.IdentifiedOfstring?,
            @Json(name = "priorityClassId") val priorityClassId: String?,
            @Json(name = "regionalCode") val regionalCode: String?,
            @Json(name = "services") val services: List<Map<String, Any>>?,
            @Json(name = "sex") val sex: String?,
            @Json(name = "startDate") val startDate: String?
        ) {
            @JsonClass(generateAdapter = true)
            data class HealthcareServiceExcemtionCategoryDTO(
                @Json(name = "amount") val amount: Int?,
                @Json(name = "computationModel") val computationModel: IdentifiedOfint?,
                @Json(name = "discountPercentage") val discountPercentage: Int?,
                @Json(name = "endDate") val endDate: String?,
                @Json(name = "id") val id: String?,
                @Json(name = "ministerialId") val ministerialId: String?,
                @Json(name = "name") val name: String?,
                @Json(name = "prescriptionNumberRequired") val prescriptionNumberRequired: HealthcareServiceExcemtionCategoryPrescriptionNumberRequired?,
                @Json(name = "startDate") val startDate: String?
            ) {
                /**
                 * Binds the JSON strings "N" and "Y" to constants. Moshi rejects any other string
                 * here, so a new server value fails the whole parse rather than becoming null.
                 */
                @JsonClass(generateAdapter = true)
                enum class HealthcareServiceExcemtionCategoryPrescriptionNumberRequired(val value: String) {
                    @Json(name = "N") N("N"),
                    @Json(name = "Y") Y("Y")
                }
            }

            // The ids appear twice, once as exemptionId and serviceId and once inside the nested
            // objects. Both copies are read separately, and nothing here checks that they agree.
            @JsonClass(generateAdapter = true)
            data class HealthcareServiceExcemtionOrderDTO(
                @Json(name = "endDate") val endDate: String?,
                @Json(name = "exemption") val exemption: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
                @Json(name = "exemptionId") val exemptionId: String?,
                @Json(name = "id") val id: String?,
                @Json(name = "service") val service: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
                @Json(name = "serviceId") val serviceId: String?,
                @Json(name = "startDate") val startDate: String?
            )
        }
    }

}
