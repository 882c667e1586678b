/*
 * Holds the JSON body of a prescription record as Kotlin classes bound by Moshi, with its nre,
 * patient, doctor, bookings, admissions and detail lines. Each detail line carries a full
 * healthcare service record with its exemptions, constraints, codings, drugs and product. Moshi
 * reads the root object into V3SystemApisPrescriptionsNreDTO and then descends into the nested
 * classes declared inside it, matching every key by its @Json name exactly. Nothing here validates
 * or converts values: dates stay strings, flags stay Y/N enums or nullable Booleans, and loosely
 * shaped parts stay as raw maps. Several fields reuse types declared in V3SystemApisPatientsDTO,
 * so that class must be on hand for these adapters.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property defaults to null, so a missing key and an explicit JSON null both decode to null
 * rather than failing. A key that is present with the wrong JSON type still aborts the whole
 * parse. For example, "dema": "Y" fails because dema is a Boolean. incomeValue is an Int, so 12.0
 * is read as 12, while 12.5 makes Moshi throw and no object is returned.
 */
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
    @Json(name = "prescriptionDate") val prescriptionDate: String? = null,
    @Json(name = "prescriptionTypology") val prescriptionTypology: V3SystemApisPatientsDTO.IdentifiedOfstring? = null,
    @Json(name = "priorita") val priorita: V3SystemApisPatientsDTO.IdentifiedOfstring? = null,
    @Json(name = "provisional") val provisional: PrescriptionProvisional? = null,
    @Json(name = "rareDiseaseMinisterialId") val rareDiseaseMinisterialId: String? = null,
    @Json(name = "waitingListCode") val waitingListCode: String? = null,
) {
    // Modelled as a two-constant enum instead of a Boolean. "Y" maps to Y and "N" maps to N, and
    // Moshi's enum handling rejects any other string, including lowercase "y", by throwing instead
    // of yielding null.
    @JsonClass(generateAdapter = true)
    enum class PrescriptionAlreadyPrintedMemos(val value: String) {
        @Json(name = "N") N("N"), @Json(name = "Y") Y("Y")
    }

    // Has the same Y/N shape as PrescriptionAlreadyPrintedMemos but is a separate type, so a
    // constant of one cannot be assigned to a property of the other. It also has no link to the
    // Boolean isTemporary field above.
    @JsonClass(generateAdapter = true)
    enum class PrescriptionProvisional(val value: String) {
        @Json(name = "N") N("N"), @Json(name = "Y") Y("Y")
    }

    // Read by HealthcareServiceDTO.accessModeEnabled, even though it is declared at the root level
    // instead of inside that class.
    @JsonClass(generateAdapter = true)
    public enum class HealthcareServiceAccessModeEnabled(public val value: String) {
        @Json(name = "N") N("N"),
        /**
         * The trailing semicolon only ends the constant list and changes nothing in how the
         * constants are matched.
         */
        @Json(name = "Y") Y("Y");
    }

    // Unlike the root class, its parameters have no defaults. Moshi still fills an absent nullable
    // key with null when decoding, but Kotlin code that builds one by hand must pass every
    // argument. Range pairs such as minAge/maxAge, minQuantity/maxQuantity and weight/weightMax
    // are stored as sent and never compared. bloodDraws, children, parent and serviceSets stay as
    // raw maps, so their numbers arrive as Double, and an id of 5 reads back as 5.0. startDate and
    // startDateInstant are separate strings that nothing keeps consistent.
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
        // UNKNOWN is just one more wire constant here, not a fallback. A code type that matches
        // none of the six names fails the parse instead of mapping to UNKNOWN.
        @JsonClass(generateAdapter = true)
        public enum class HealthcareServicCodeType(public val value: String) {
            @Json(name = "CATALOGO") CATALOGO("CATALOGO"),
            @Json(name = "INTERNO") INTERNO("INTERNO"),
            @Json(name = "NTN") NTN("NTN"),
            @Json(name = "NTR") NTR("NTR"),
            @Json(name = "THIRD_PARTY") THIRD_PARTY("THIRD_PARTY"),
            /**
             * The names are uppercase and must match the wire exactly, so "catalogo" would not
             * match CATALOGO.
             */
            @Json(name = "UNKNOWN") UNKNOWN("UNKNOWN");
        }

        // A Y/N flag read as an enum, unlike the many Boolean flags beside it, so the wire must
        // send the letter and not true or false.
        @JsonClass(generateAdapter = true)
        public enum class HealthcareServiceContextNeeded(public val value: String) {
            @Json(name = "N") N("N"),
            @Json(name = "Y") Y("Y");
        }


        // Pairs one authority with its own deliveryPlaceRequired flag, which can differ from the
        // service-level field of the same name. Nothing in these classes decides which of the two
        // applies.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceAuthorityOptDTO(
            @Json(name = "authority") public val authority: V3SystemApisPatientsDTO.IdentifiedOfstring?,
            @Json(name = "deliveryPlaceRequired") public val deliveryPlaceRequired: Boolean?
        )

        // id is an Int here while the service's own id is a String, so comparing ids across these
        // objects needs a conversion. The start and end dates are raw strings.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceCatalogDTO(
            @Json(name = "code") public val code: String?,
            @Json(name = "endDate") public val endDate: String?,
            @Json(name = "id") public val id: Int?,
            @Json(name = "name") public val name: String?,
            @Json(name = "shortName") public val shortName: String?,
            @Json(name = "startDate") public val startDate: String?
        )

        // minDayDistance and maxDayDistance are kept as sent, and nothing checks that the minimum
        // is not above the maximum or that either is non-negative. errorLevel is a bare Int whose
        // meaning is left to the caller.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceConstraintsDTO(
            @Json(name = "details") public val details: HealthcareServiceConstraintsDetailsDTO?,
            @Json(name = "errorLevel") public val errorLevel: Int?,
            @Json(name = "id") public val id: String?,
            @Json(name = "maxDayDistance") public val maxDayDistance: Int?,
            @Json(name = "minDayDistance") public val minDayDistance: Int?,
            @Json(name = "prevService") public val prevService: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
            @Json(name = "service") public val service: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
            @Json(name = "supplyMode") public val supplyMode: V3SystemApisPatientsDTO.EncodedOfstringAndstring?
        ) {
            // prevServiceDays is a separate field from the min and max day distances of the
            // enclosing constraint, and the two are never reconciled here. serviceConstraintId is
            // a String, matching the type of the parent constraint's id.
            @JsonClass(generateAdapter = true)
            public data class HealthcareServiceConstraintsDetailsDTO(
                @Json(name = "authority") public val authority: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
                @Json(name = "prevServiceDays") public val prevServiceDays: Int?,
                @Json(name = "serviceConstraintId") public val serviceConstraintId: String?,
                @Json(name = "startDate") public val startDate: String?
            )
        }

        // dosageForm uses IdentifiedOfint, so its id must be an integral JSON number. singleDose
        // is nullable, and an absent key stays null rather than false.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceDrugDTO(
            @Json(name = "code") public val code: String?,
            @Json(name = "dosageForm") public val dosageForm: IdentifiedOfint?,
            @Json(name = "id") public val id: Int?,
            @Json(name = "name") public val name: String?,
            @Json(name = "singleDose") public val singleDose: Boolean?
        )

        /**
         * Both nested objects and their ids are mapped, for example exemptionCategory and
         * exemptionCategoryId, and either may be present without the other. services stays as raw
         * maps, so its values arrive as Moshi's generic types, with JSON numbers read as Double.
         * The incomeMin and incomeMax bounds are kept as sent, and nothing here checks that the
         * minimum is below the maximum. The same holds for minAge and maxAge.
         */
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceExcemtionDTO(
            @Json(name = "code") public val code: String?,
            @Json(name = "computationMode") public val computationMode: IdentifiedOfint?,
            @Json(name = "endDate") public val endDate: String?,
            @Json(name = "exemptionAgeType") public val exemptionAgeType: V3SystemApisPatientsDTO.IdentifiedOfstring?,
            @Json(name = "exemptionAgeTypeId") public val exemptionAgeTypeId: String?,
            @Json(name = "exemptionCategory") public val exemptionCategory: HealthcareServiceExcemtionCategoryDTO?,
            @Json(name = "exemptionCategoryId") public val exemptionCategoryId: String?,
            @Json(name = "exemptionOrders") public val exemptionOrders: List<HealthcareServiceExcemtionOrderDTO>?,
            @Json(name = "exemptionPrescriptionTypeRs") public val exemptionPrescriptionTypeRs: List<HealthcareServiceExcemtionPrescriptionTypeRDTO>?,
            @Json(name = "id") public val id: String?,
            @Json(name = "incomeCheck") public val incomeCheck: Boolean?,
            @Json(name = "incomeMax") public val incomeMax: Double?,
            @Json(name = "incomeMin") public val incomeMin: Double?,
            @Json(name = "maxAge") public val maxAge: Int?,
            @Json(name = "minAge") public val minAge: Int?,
            @Json(name = "name") public val name: String?,
            @Json(name = "patientTypeMask") public val patientTypeMask: Int?,
            @Json(name = "priorityClass") public val priorityClass: V3SystemApisPatientsDTO.IdentifiedOfstring?,
            @Json(name = "priorityClassId") public val priorityClassId: String?,
            @Json(name = "regionalCode") public val regionalCode: String?,
            @Json(name = "services") public val services: List<Map<String, Any>>?,
            @Json(name = "sex") public val sex: String?,
            @Json(name = "startDate") public val startDate: String?
        ) {
            // amount and discountPercentage are Ints, so a non-whole value such as 12.5 makes the
            // whole prescription fail to parse. computationModel is a different key from the
            // parent exemption's computationMode, and both are mapped independently.
            @JsonClass(generateAdapter = true)
            public data class HealthcareServiceExcemtionCategoryDTO(
                @Json(name = "amount") public val amount: Int?,
                @Json(name = "computationModel") public val computationModel: IdentifiedOfint?,
                @Json(name = "description") public val description: String?,
                @Json(name = "discountPercentage") public val discountPercentage: Int?,
                @Json(name = "endDate") public val endDate: String?,
                @Json(name = "id") public val id: String?,
                @Json(name = "landingSite") public val landingSite: Boolean?,
                @Json(name = "ministerialId") public val ministerialId: String?,
                @Json(name = "name") public val name: String?,
                @Json(name = "prescriptionNumberRequired") public val prescriptionNumberRequired: HealthcareServiceExcemtionCategoryPrescriptionNumberRequired?,
                @Json(name = "startDate") public val startDate: String?
            ) {
                /**
                 * A Y/N letter rather than a Boolean, which follows the same matching rules as the
                 * other Y/N enums in this file.
                 */
                @JsonClass(generateAdapter = true)
                public enum class HealthcareServiceExcemtionCategoryPrescriptionNumberRequired(public val value: String) {
                    @Json(name = "N") N("N"),
                    @Json(name = "Y") Y("Y")
                }
            }

            // Like the exemption, each linked object is mapped next to its plain id (exemption and
            // exemptionId, service and serviceId), and either may arrive without the other. orders
            // is a list of IdentifiedOfint, so each entry needs an integral id.
            @JsonClass(generateAdapter = true)
            public data class HealthcareServiceExcemtionOrderDTO(
                @Json(name = "code") public val code: String?,
                @Json(name = "dataRequired") public val dataRequired: Boolean?,
                @Json(name = "endDate") public val endDate: String?,
                @Json(name = "exemption") public val exemption: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
                @Json(name = "exemptionId") public val exemptionId: String?,
                @Json(name = "id") public val id: String?,
                @Json(name = "name") public val name: String?,
                @Json(name = "orders") public val orders: List<IdentifiedOfint>?,
                @Json(name = "service") public val service: V3SystemApisPatientsDTO.EncodedOfstringAndstring?,
                @Json(name = "serviceId") public val serviceId: String?,
                @Json(name = "startDate") public val startDate: String?
            )

            /**
             * isDefault is Boolean?, so an absent flag stays null and is distinct from false;
             * callers must pick their own fallback. A null list of these, on the parent exemption,
             * means the key was absent, which is not the same as an empty array.
             */
            @JsonClass(generateAdapter = true)
            public data class HealthcareServiceExcemtionPrescriptionTypeRDTO(
                @Json(name = "id") public val id: String?,
                @Json(name = "isDefault") public val isDefault: Boolean?,
                @Json(name = "maxPrescription") public val maxPrescription: Int?,
                @Json(name = "name") public val name: String?,
                @Json(name = "prescriptionTypeAge") public val prescriptionTypeAge: IdentifiedOfint?
            )
        }

        // catalogId is an Int while itemId, serviceId and systemId are Strings, so joins across
        // these fields need matching types on both sides.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceExternalCodingsDTO(
            @Json(name = "catalogId") public val catalogId: Int?,
            @Json(name = "catalogName") public val catalogName: String?,
            @Json(name = "code") public val code: String?,
            @Json(name = "itemDescription") public val itemDescription: String?,
            @Json(name = "itemId") public val itemId: String?,
            @Json(name = "serviceId") public val serviceId: String?,
            @Json(name = "systemId") public val systemId: String?
        )

        // codeTypeId is a plain Int and is not bound to the HealthcareServicCodeType enum, so any
        // integer decodes.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceExternalCodingsVerticalSystems(
            @Json(name = "codeTypeId") public val codeTypeId: Int?,
            @Json(name = "entityId") public val entityId: String?,
            @Json(name = "entitySystemId") public val entitySystemId: String?,
            @Json(name = "systemId") public val systemId: String?
        )

        // Each code carries its authorityId, so a caller picking a code for one authority has to
        // filter the list. Nothing prevents two entries for the same authority.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceMnemonicCodesDTO(
            @Json(name = "authorityId") public val authorityId: String?,
            @Json(name = "code") public val code: String?,
            @Json(name = "id") public val id: String?
        )

        // useProductVat and enabled are nullable, so absence is distinct from false. vatRateId is
        // only an id string, and no rate value is stored here.
        @JsonClass(generateAdapter = true)
        public data class HealthcareServiceProductDTO(
            @Json(name = "categoryId") public val categoryId: String?,
            @Json(name = "enabled") public val enabled: Boolean?,
            @Json(name = "id") public val id: String?,
            @Json(name = "name") public val name: String?,
            @Json(name = "useProductVat") public val useProductVat: Boolean?,
            @Json(name = "vatRateId") public val vatRateId: String?
        )
    }

    // Every field is nullable with no default, so an empty object decodes to all three as null. id
    // is read as an Int, so a whole-number value is accepted while a fractional one such as 2.5
    // fails the parse. This type is reused for nreAccessType, pacActivation, service type, dosage
    // forms and booking supply mode categories.
    @JsonClass(generateAdapter = true)
    data class IdentifiedOfint(
        @Json(name = "id") val id: Int?,
        @Json(name = "name") val name: String?,
        @Json(name = "value") val value: String?
    )

    // patient is only a reference object here, separate from the full patient record on the root
    // prescription.
    @JsonClass(generateAdapter = true)
    data class PrescriptionAdmissionDTO(
        @Json(name = "code") val code: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "patient") val patient: V3SystemApisPatientsDTO.IdentifiedOfstring?
    )

    // services and servicesNTR are each a single object and not a list, so an array sent under
    // either key fails the parse. pregnantWeek is an Int and is separate from the root's
    // pregnancyWeekMinisterialId string. startTime stays an unparsed string.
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
        @Json(name = "supplyModeCategory") val supplyModeCategory: IdentifiedOfint?
    )

    // Each line embeds a complete HealthcareServiceDTO, which makes it the largest nested object
    // in the response. quantita is an Int that is never checked against the service's minQuantity
    // or maxQuantity.
    @JsonClass(generateAdapter = true)
    data class PrescriptionDetailDTO(
        @Json(name = "quantita") val quantita: Int?,
        @Json(name = "service") val service: HealthcareServiceDTO?,
        @Json(name = "serviceNote") val serviceNote: String?
    )

    // name, firstName and lastName are three independent fields, and nothing here builds one from
    // the others or checks that they agree. type is a plain String rather than one of the
    // identified shapes used by doctorType on the root.
    @JsonClass(generateAdapter = true)
    data class PrescriptionDoctorDTO(
        @Json(name = "code") val code: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "fiscalCode") val fiscalCode: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "regionalCode") val regionalCode: String?,
        @Json(name = "type") val type: String?
    )
}
