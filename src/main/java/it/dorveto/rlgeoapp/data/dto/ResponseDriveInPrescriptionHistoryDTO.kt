/*
 * Models a paged history response as nested Kotlin data classes that Moshi reads through generated
 * adapters. The top level holds a list of entries under "content" and a list under "_messages".
 * Each entry nests its authorization flags, its service records with an optional prescription and
 * admission, and a service group. Every property is nullable with no default, so an absent key or
 * an explicit JSON null gives null rather than a parse failure, and callers must check each value
 * before use. The @Json names, not the Kotlin names, bind each field to the wire format.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

@JsonClass(generateAdapter = true)
data class  ResponseDriveInPrescriptionHistoryDTO(
        @Json(name = "content") val content: List<ContentDTO>?,
        @Json(name = "_messages") val messages: List<MessageDTO>?
) {

    @JsonClass(generateAdapter = true)
    data class ContentDTO(
            @Json(name = "address") val address: String?,
            @Json(name = "authorization") val authorization: AuthorizationDTO?,
            @Json(name = "bestAvailabilityDate") val bestAvailabilityDate: String?,
            @Json(name = "bestAvailabilityDiary") val bestAvailabilityDiary: GenericDTO?,
            @Json(name = "birthDate") val birthDate: String?,
            @Json(name = "bookingCycleProgr") val bookingCycleProgr: Int?,
            @Json(name = "cancelDatetime") val cancelDatetime: String?,
            @Json(name = "cancelId") val cancelId: String?,
            @Json(name = "cancelReason") val cancelReason: GenericDTO?,
            @Json(name = "cancelUser") val cancelUser: GenericDTO?,
            @Json(name = "code") val code: String?,
            @Json(name = "delegationReport") val delegationReport: Boolean?,
            @Json(name = "deliveryPlace") val deliveryPlace: GenericDTO?,
            @Json(name = "diary") val diary: GenericDTO?,
            @Json(name = "directEntry") val directEntry: Boolean?,
            @Json(name = "endTime") val endTime: String?,
            @Json(name = "entryDateTime") val entryDateTime: String?,
            @Json(name = "entryOrder") val entryOrder: Int?,
            @Json(name = "executionUnit") val executionUnit: GenericDTO?,
            @Json(name = "firstBookingId") val firstBookingId: String?,
            @Json(name = "hasSymptoms") val hasSymptoms: String?,
            @Json(name = "hasValidCalendar") val hasValidCalendar: Boolean?,
            @Json(name = "hospital") val hospital: GenericDTO?,
            @Json(name = "id") val id: String?,
            @Json(name = "ignoreCornerStones") val ignoreCornerStones: Boolean?,
            @Json(name = "ignoreDiagnosisId") val ignoreDiagnosisId: Boolean?,
            @Json(name = "ignorePriority") val ignorePriority: Boolean?,
            @Json(name = "ignoreRequestWardId") val ignoreRequestWardId: Boolean?,
            @Json(name = "ignoreSupplyMode") val ignoreSupplyMode: Boolean?,
            @Json(name = "imported") val imported: Boolean?,
            @Json(name = "isSarOk") val isSarOk: Boolean?,
            @Json(name = "noContact") val noContact: Boolean?,
            @Json(name = "onlineMedicalReports") val onlineMedicalReports: Boolean?,
            @Json(name = "orderPlacedId") val orderPlacedId: Int?,
            @Json(name = "outOfAvailability") val outOfAvailability: Boolean?,
            @Json(name = "patientNotes") val patientNotes: String?,
            @Json(name = "payed") val payed: Boolean?,
            @Json(name = "person") val person: GenericDTO?,
            @Json(name = "phoneNumber") @PhoneNumber val phoneNumber: String?,
            @Json(name = "phoneNumber2") @PhoneNumber val phoneNumber2: String?,
            @Json(name = "phoneNumberAuth") val phoneNumberAuth: Boolean?,
            @Json(name = "processId") val processId: String?,
            @Json(name = "quantity") val quantity: Int?,
            @Json(name = "readOnly") val readOnly: Boolean?,
            @Json(name = "registrationUser") val registrationUser: GenericDTO?,
            @Json(name = "requestId") val requestId: String?,
            @Json(name = "reservationId") val reservationId: String?,
            @Json(name = "service") val service: ServiceDTO?,
            @Json(name = "serviceGroup") val serviceGroup: ServiceGroupDTO?,
            @Json(name = "services") val services: List<ServiceDTO>?,
            @Json(name = "site") val site: GenericDTO?,
            @Json(name = "specialization") val specialization: SimpleGenericDTO?,
            @Json(name = "startTime") val startTime: String?,
            @Json(name = "status") val status: IntegerGenericDTO?,
            @Json(name = "supplyMode") val supplyMode: GenericDTO?,
            @Json(name = "supplyModeCategory") val supplyModeCategory: IntegerGenericDTO?,
            @Json(name = "timeband") val timeband: SimpleIntegerGenericDTO?,
            @Json(name = "type") val type: IntegerGenericDTO?
    ) {

        // Each flag is a nullable Boolean, so consumers see three states: true, false, or null
        // when the key is missing. Whether null counts as false is left to the caller.
        @JsonClass(generateAdapter = true)
        data class AuthorizationDTO(
                @Json(name = "delete") val delete: Boolean?,
                @Json(name = "manage") val manage: Boolean?,
                @Json(name = "update") val update: Boolean?
        )

        // Repeats several entry-level keys, such as bestAvailabilityDate, code, deliveryPlace and
        // orderPlacedId, at service level. Nothing keeps them in step with the parent ContentDTO,
        // so the two values may differ. rurDuplicated is read as a String, not a Boolean.
        @JsonClass(generateAdapter = true)
        data class ServiceDTO(
                @Json(name = "bestAvailabilityDate") val bestAvailabilityDate: String?,
                @Json(name = "bestAvailabilityDiary") val bestAvailabilityDiary: GenericDTO?,
                @Json(name = "code") val code: String?,
                @Json(name = "deliveryPlace") val deliveryPlace: GenericDTO?,
                @Json(name = "directEntry") val directEntry: Boolean?,
                @Json(name = "id") val id: String?,
                @Json(name = "name") val name: String?,
                @Json(name = "orderPlacedId") val orderPlacedId: Int?,
                @Json(name = "prescription") val prescription: PrescriptionDTO?,
                @Json(name = "requestId") val requestId: String?,
                @Json(name = "rurDuplicated") val rurDuplicated: String?,
                @Json(name = "specialization") val specialization: SimpleGenericDTO?,
                @Json(name = "admission") val admission: AdmissionDTO?
        ) {

            /**
             * Both fields are nullable, and the whole object is null on the parent ServiceDTO when
             * the "admission" key is absent.
             */
            @JsonClass(generateAdapter = true)
            data class AdmissionDTO(
                    @Json(name = "id") val id: String?,
                    @Json(name = "code") val code: String?
            )

            /**
             * The keys must match the server exactly as written, including "compliationType", or
             * the field silently stays null. nre and dateOfCompletion are plain strings, while
             * most other fields arrive wrapped in the shared generic DTO shapes.
             */
            @JsonClass(generateAdapter = true)
            data class PrescriptionDTO(
                    @Json(name = "code") val code: SimpleGenericDTO?,
                    @Json(name = "compliationType") val compliationType: SimpleIntegerGenericDTO?,
                    @Json(name = "dateOfCompletion") val dateOfCompletion: String?,
                    @Json(name = "doctor") val doctor: GenericDTO?,
                    @Json(name = "doctorFiscalCode") val doctorFiscalCode: SimpleGenericDTO?,
                    @Json(name = "doctorType") val doctorType: SimpleGenericDTO?,
                    @Json(name = "exemption") val exemption: SimpleGenericDTO?,
                    @Json(name = "moduleType") val moduleType: SimpleGenericDTO?,
                    @Json(name = "nre") val nre: String?,
                    @Json(name = "priority") val priority: GenericDTO?,
                    @Json(name = "suggested") val suggested: SimpleIntegerGenericDTO?
            )
        }

        // type here is a bare Int, while the entry-level type is an IntegerGenericDTO object, so
        // the two cannot be compared directly.
        @JsonClass(generateAdapter = true)
        data class ServiceGroupDTO(
                @Json(name = "id") val id: String?,
                @Json(name = "name") val name: String?,
                @Json(name = "type") val type: Int?
        )
    }
}
