/*
 * Describes the JSON body of a booking response so Moshi can decode it into nested immutable
 * Kotlin data classes. The top-level booking holds the booking's own values, while nested types
 * carry its permissions, one or more services with their prescription details, and the service
 * group. Shared reference objects, such as hospital, diary, site and status, reuse the GenericDTO
 * family declared elsewhere in the package. Nothing here runs logic: decoding state lives entirely
 * in the adapters Moshi generates for each annotated class.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

@JsonClass(generateAdapter = true)
data class ResponseBookingDTO(
    @Json(name = "address") val address: String?,
    @Json(name = "authorization") val authorization: AuthorizationDTO?,
    @Json(name = "bestAvailabilityDate") val bestAvailabilityDate: String?,
    @Json(name = "bestAvailabilityDiary") val bestAvailabilityDiary: GenericDTO?,
    @Json(name = "birthDate") val birthDate: String?,
    @Json(name = "bookableMask") val bookableMask: Int?,
    @Json(name = "bookingCycleProgr") val bookingCycleProgr: Int?,
    @Json(name = "cancelId") val cancelId: String?,
    @Json(name = "code") val code: String?,
    @Json(name = "delegationReport") val delegationReport: Boolean?,
    @Json(name = "deliveryPlace") val deliveryPlace: SimpleGenericDTO?,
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
    @Json(name = "_messages") val messages: List<MessageDTO>?,
    @Json(name = "noContact") val noContact: Boolean?,
    @Json(name = "onlineMedicalReports") val onlineMedicalReports: Boolean?,
    @Json(name = "outOfAvailability") val outOfAvailability: Boolean?,
    @Json(name = "patientNotes") val patientNotes: String?,
    @Json(name = "payed") val payed: Boolean?,
    @Json(name = "person") val person: GenericDTO?,
    @Json(name = "phoneNumber") @PhoneNumber  val phoneNumber: String?,
    @Json(name = "phoneNumber2") @PhoneNumber val phoneNumber2: String?,
    @Json(name = "phoneNumberAuth") val phoneNumberAuth: Boolean?,
    @Json(name = "processId") val processId: String?,
    @Json(name = "quantity") val quantity: Int?,
    @Json(name = "readOnly") val readOnly: Boolean?,
    @Json(name = "registrationUser") val registrationUser: SimpleGenericDTO?,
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
    // Holds the booking's delete, manage and update flags as decoded from the response. A null
    // flag means the key was absent, which is distinct from false, so code that checks a
    // permission must choose how to treat null.
    @JsonClass(generateAdapter = true)
    data class AuthorizationDTO(
        @Json(name = "delete") val delete: Boolean?,
        @Json(name = "manage") val manage: Boolean?,
        @Json(name = "update") val update: Boolean?
    )

    // Needs its own @JsonClass annotation because Moshi generates a separate adapter for each
    // nested type that the outer adapter calls. Without it, decoding would fall back to reflection
    // or fail when no reflective factory is installed. It repeats several booking-level keys, such
    // as bestAvailabilityDate, deliveryPlace and specialization, so these values are read per
    // service.
    @JsonClass(generateAdapter = true)
    data class ServiceDTO(
        @Json(name = "bestAvailabilityDate") val bestAvailabilityDate: String?,
        @Json(name = "bestAvailabilityDiary") val bestAvailabilityDiary: GenericDTO?,
        @Json(name = "code") val code: String?,
        @Json(name = "deliveryPlace") val deliveryPlace: SimpleGenericDTO?,
        @Json(name = "directEntry") val directEntry: Boolean?,
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "prescription") val prescription: PrescriptionDTO?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "rurDuplicated") val rurDuplicated: String?,
        @Json(name = "specialization") val specialization: SimpleGenericDTO?
    ) {
        @JsonClass(generateAdapter = true)
        data class PrescriptionDTO(
            @Json(name = "compliationType") val compliationType: SimpleIntegerGenericDTO?,
            @Json(name = "dateOfCompletion") val dateOfCompletion: String?,
            @Json(name = "doctor") val doctor: GenericDTO?,
            @Json(name = "doctorType") val doctorType: SimpleGenericDTO?,
            @Json(name = "exemption") val exemption: SimpleGenericDTO?,
            @Json(name = "moduleType") val moduleType: SimpleGenericDTO?,
            @Json(name = "nre") val nre: String?,
            @Json(name = "priority") val priority: GenericDTO?
        )
    }

    // Unlike the other nested types, type is a plain nullable Int rather than an
    // IntegerGenericDTO, so the JSON must hold a number at that key. An object at that key would
    // make decoding fail.
    @JsonClass(generateAdapter = true)
    data class ServiceGroupDTO(
        @Json(name = "id") val id: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "type") val type: Int?
    )
}
