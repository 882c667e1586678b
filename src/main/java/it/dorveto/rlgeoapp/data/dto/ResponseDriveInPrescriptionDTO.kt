/*
 * Describes the JSON body of a drive-in prescription response so that Moshi can turn it into
 * Kotlin objects, using adapters generated at compile time. Parsing goes from the root into each
 * detail, from each detail into its service, and from each service into its children and its
 * parent, with the doctor and the patient read alongside. Every property is nullable, so a key
 * that is absent or null gives null instead of a parse error, and keys these classes do not list
 * are skipped. The types hold no logic or shared state, so any checking or conversion of dates,
 * codes and prices is left to the code that reads them.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseDriveInPrescriptionDTO(
    @Json(name = "compliationType") val compliationType: GenericDTO?,
    @Json(name = "dateOfCompletion") val dateOfCompletion: String?,
    @Json(name = "dema") val dema: Boolean?,
    @Json(name = "details") val details: List<DetailDTO>?,
    @Json(name = "diagnosticQuestionText") val diagnosticQuestionText: String?,
    @Json(name = "doctor") val doctor: DoctorDTO?,
    @Json(name = "doctorType") val doctorType: ExtendedGenericDTO?,
    @Json(name = "exemption") val exemption: ExtendedGenericDTO?,
    @Json(name = "_messages") val messages: List<MessageDTO>?,
    @Json(name = "moduleType") val moduleType: GenericDTO?,
    @Json(name = "nre") val nre: String?,
    @Json(name = "outOfRegion") val outOfRegion: Boolean?,
    @Json(name = "patient") val patient: PatientDTO?,
    @Json(name = "priorita") val priorita: GenericDTO?
) {
    /**
     * One prescribed line: a quantity paired with one service. The quantity is read through
     * Moshi's Int adapter, so "quantita": 2 gives 2, a missing key gives null, and a fractional
     * value such as 1.5 raises JsonDataException instead of being rounded.
     */
    @JsonClass(generateAdapter = true)
    data class DetailDTO(
        @Json(name = "quantita") val quantita: Int?,
        @Json(name = "service") val service: ServiceDTO?
    ) {
        @JsonClass(generateAdapter = true)
        data class ServiceDTO(
            @Json(name = "accessModeEnabled") val accessModeEnabled: String?,
            @Json(name = "anySpecializations") val anySpecializations: Boolean?,
            @Json(name = "bloodDraw") val bloodDraw: Boolean?,
            @Json(name = "children") val children: List<ChildrenDTO>?,
            @Json(name = "clinicalSpecialization") val clinicalSpecialization: GenericDTO?,
            @Json(name = "code") val code: String?,
            @Json(name = "codeType") val codeType: String?,
            @Json(name = "contextNeeded") val contextNeeded: String?,
            @Json(name = "cycleQuantity") val cycleQuantity: Int?,
            @Json(name = "defaultService") val defaultService: Boolean?,
            @Json(name = "deliveryPlaceRequired") val deliveryPlaceRequired: Boolean?,
            @Json(name = "description") val description: String?,
            @Json(name = "diagnosisRequired") val diagnosisRequired: Boolean?,
            @Json(name = "directEntry") val directEntry: Boolean?,
            @Json(name = "endDate") val endDate: String?,
            @Json(name = "extracup") val extracup: Boolean?,
            @Json(name = "group") val group: GenericDTO?,
            @Json(name = "id") val id: String?,
            @Json(name = "manageServiceSets") val manageServiceSets: Boolean?,
            @Json(name = "mandatoryService") val mandatoryService: Boolean?,
            @Json(name = "maxQuantity") val maxQuantity: Int?,
            @Json(name = "minQuantity") val minQuantity: Int?,
            @Json(name = "ministerialId") val ministerialId: String?,
            @Json(name = "name") val name: String?,
            @Json(name = "nreItemId") val nreItemId: String?,
            @Json(name = "online") val online: Boolean?,
            @Json(name = "onlineMedicalRecord") val onlineMedicalRecord: Boolean?,
            @Json(name = "parent") val parent: ParentDTO?,
            @Json(name = "preBookingEnable") val preBookingEnable: Boolean?,
            @Json(name = "price") val price: Double?,
            @Json(name = "requiresSpecificConsent") val requiresSpecificConsent: Boolean?,
            @Json(name = "specializations") val specializations: List<GenericDTO>?,
            @Json(name = "startDate") val startDate: String?,
            @Json(name = "type") val type: IntegerGenericDTO?,
            @Json(name = "weight") val weight: Double?,
            @Json(name = "weightMax") val weightMax: Double?
        ) {
            // Repeats the fields of ServiceDTO except for children and nreItemId, so the service
            // tree is at most two levels deep. A child cannot hold further children, and any such
            // key in the JSON is skipped. Its parent property resolves to the ParentDTO declared
            // inside ChildrenDTO, not to the one declared in ServiceDTO.
            @JsonClass(generateAdapter = true)
            data class ChildrenDTO(
                @Json(name = "accessModeEnabled") val accessModeEnabled: String?,
                @Json(name = "anySpecializations") val anySpecializations: Boolean?,
                @Json(name = "bloodDraw") val bloodDraw: Boolean?,
                @Json(name = "clinicalSpecialization") val clinicalSpecialization: GenericDTO?,
                @Json(name = "code") val code: String?,
                @Json(name = "codeType") val codeType: String?,
                @Json(name = "contextNeeded") val contextNeeded: String?,
                @Json(name = "cycleQuantity") val cycleQuantity: Int?,
                @Json(name = "defaultService") val defaultService: Boolean?,
                @Json(name = "deliveryPlaceRequired") val deliveryPlaceRequired: Boolean?,
                @Json(name = "description") val description: String?,
                @Json(name = "diagnosisRequired") val diagnosisRequired: Boolean?,
                @Json(name = "directEntry") val directEntry: Boolean?,
                @Json(name = "endDate") val endDate: String?,
                @Json(name = "extracup") val extracup: Boolean?,
                @Json(name = "group") val group: GenericDTO?,
                @Json(name = "id") val id: String?,
                @Json(name = "manageServiceSets") val manageServiceSets: Boolean?,
                @Json(name = "mandatoryService") val mandatoryService: Boolean?,
                @Json(name = "maxQuantity") val maxQuantity: Int?,
                @Json(name = "minQuantity") val minQuantity: Int?,
                @Json(name = "ministerialId") val ministerialId: String?,
                @Json(name = "name") val name: String?,
                @Json(name = "online") val online: Boolean?,
                @Json(name = "onlineMedicalRecord") val onlineMedicalRecord: Boolean?,
                @Json(name = "parent") val parent: ParentDTO?,
                @Json(name = "preBookingEnable") val preBookingEnable: Boolean?,
                @Json(name = "price") val price: Double?,
                @Json(name = "requiresSpecificConsent") val requiresSpecificConsent: Boolean?,
                @Json(name = "specializations") val specializations: List<GenericDTO>?,
                @Json(name = "startDate") val startDate: String?,
                @Json(name = "type") val type: IntegerGenericDTO?,
                @Json(name = "weight") val weight: Double?,
                @Json(name = "weightMax") val weightMax: Double?
            ) {
                // Has the same twelve fields as ServiceDTO.ParentDTO but is a separate type, so a
                // value of one cannot be assigned to the other. Any code that maps parents must
                // therefore handle both classes, and a field added to one is not added to the
                // other.
                @JsonClass(generateAdapter = true)
                data class ParentDTO(
                    @Json(name = "code") val code: String?,
                    @Json(name = "codeType") val codeType: String?,
                    @Json(name = "defaultService") val defaultService: Boolean?,
                    @Json(name = "deliveryPlaceRequired") val deliveryPlaceRequired: Boolean?,
                    @Json(name = "description") val description: String?,
                    @Json(name = "directEntry") val directEntry: Boolean?,
                    @Json(name = "extracup") val extracup: Boolean?,
                    @Json(name = "manageServiceSets") val manageServiceSets: Boolean?,
                    @Json(name = "mandatoryService") val mandatoryService: Boolean?,
                    @Json(name = "name") val name: String?,
                    @Json(name = "online") val online: Boolean?,
                    @Json(name = "preBookingEnable") val preBookingEnable: Boolean?
                )
            }

            // A short summary of a service's parent, with no id, children, price or dates. A
            // parent read here cannot be matched back to a full ServiceDTO by id. Changing this
            // class does not change the parent type used by ChildrenDTO.
            @JsonClass(generateAdapter = true)
            data class ParentDTO(
                @Json(name = "code") val code: String?,
                @Json(name = "codeType") val codeType: String?,
                @Json(name = "defaultService") val defaultService: Boolean?,
                @Json(name = "deliveryPlaceRequired") val deliveryPlaceRequired: Boolean?,
                @Json(name = "description") val description: String?,
                @Json(name = "directEntry") val directEntry: Boolean?,
                @Json(name = "extracup") val extracup: Boolean?,
                @Json(name = "manageServiceSets") val manageServiceSets: Boolean?,
                @Json(name = "mandatoryService") val mandatoryService: Boolean?,
                @Json(name = "name") val name: String?,
                @Json(name = "online") val online: Boolean?,
                @Json(name = "preBookingEnable") val preBookingEnable: Boolean?
            )
        }
    }

    /**
     * The name is sent both as one name key and as separate firstName and lastName keys. Nothing
     * here combines them or prefers one, so the reader must choose which to show and must allow
     * any of them to be null.
     */
    @JsonClass(generateAdapter = true)
    data class DoctorDTO(
        @Json(name = "code") val code: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "fiscalCode") val fiscalCode: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "regionalCode") val regionalCode: String?
    )

    /**
     * The birth place uses SimpleGenericDTO, unlike the other coded references in this response.
     * validationRequired is a Boolean?, so callers must handle three cases, with null meaning the
     * key was absent or null, not that it was false.
     */
    @JsonClass(generateAdapter = true)
    data class PatientDTO(
        @Json(name = "birthPlace") val birthPlace: SimpleGenericDTO?,
        @Json(name = "description") val description: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "validationRequired") val validationRequired: Boolean?
    )
}
