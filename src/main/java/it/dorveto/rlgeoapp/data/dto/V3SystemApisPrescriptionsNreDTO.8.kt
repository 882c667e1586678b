package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class V3SystemApisPrescriptionsNreDTO(
    private val id: String?
) {

    @JsonClass(generateAdapter = true)
    class HealthcareServiceDTO(
        private val code: String?,
        private val id: String?,
        private val maxAge: Int?,
        private val minAge: Int?,
        private val name: String?,
        private val sex: String?,
        private val endDate: String?,
        private val startDate: String?,
    ){
        @JsonClass(generateAdapter = true)
        data class HealthcareServiceDrugDTO(
            @Json(name = "code") val code: String?,
            @Json(name = "dosageForm") val dosageForm: IdentifiedOfint?,
            @Json(name = "id") val id: Int?,
            @Json(name = "name") val name: String?,
            @Json(name = "singleDose") val singleDose: Boolean?,
        )

        /**
         * Both nested objects and their ids are mapped, for example exemptionCategory and
         * exemptionCategoryId, and either may be present without the other. services stays as raw
         * maps, so its values arrive as Moshi's generic types, with JSON numbers read as Double.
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
            @Json(name = "startDate") val startDate: String?,
        )

        /**
         * The properties are private, so callers cannot read them; parsing still works because the
         * generated adapter fills the constructor.
         */
        @JsonClass(generateAdapter = true)
        class HealthcareServiceExcemtionCategoryDTO(
            private val description: String?,
            private val id: String?,
            private val landingSite: Boolean?,
            private val name: String?
        )

        @JsonClass(generateAdapter = true)
        class HealthcareServiceExcemtionOrderDTO(
            private val id: String?,
            private val code: String?,
            private val name: String?,
            private val orders: List<IdentifiedOfint>?,
            private val dataRequired: Boolean?
        )

        /**
         * A null list of these, on the parent exemption, means the key was absent, which is not
         * the same as an empty array.
         */
        @JsonClass(generateAdapter = true)
        class HealthcareServiceExcemtionPrescriptionTypeRDTO(
            private val id: String?,
            private val maxPrescription: Int?,
            private val prescriptionTypeAge: IdentifiedOfint?
        )
    }
}
