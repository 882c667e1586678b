/*
 * Moshi model of a booking-confirmation payload. The outer class maps top-level JSON keys to
 * constructor properties, and its nested classes model the repeated sub-objects: reference
 * triples, services, prescriptions, availability entries and custom fields. The Moshi adapters
 * generated from @JsonClass(generateAdapter = true) match JSON keys through each parameter's @Json
 * name, so a Kotlin property can be renamed without changing the wire format. Almost every
 * property is nullable with no default, so a missing key or a JSON null decodes to null instead of
 * failing. CustomFieldDTO is the exception.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)

data class V4ProcessApisBookingManagementBookingConfirm(
    @param:Json(name = "_messages") val messages: List<MessageDTO>?,
    @param:Json(name = "address") val address: String?,
    @param:Json(name = "bestAvailability") val bestAvailability: List<BestAvailabilityDTO>?,
    @param:Json(name = "bestAvailabilityDate") val bestAvailabilityDate: String?,
    @param:Json(name = "bestAvailabilityDiary") val bestAvailabilityDiary: IdentifiedOfString?,
    @param:Json(name = "birthDate") val birthDate: String?,
    @param:Json(name = "bookableMask") val bookableMask: Int?,
    @param:Json(name = "bookingCycleProgr") val bookingCycleProgr: Int?,
    @param:Json(name = "bookingNote") val bookingNote: String?,
    @param:Json(name = "cancelId") val cancelId: String?,
    @param:Json(name = "code") val code: String?,
    @param:Json(name = "customFields") val customFields: List<CustomFieldDTO>?,
    @param:Json(name = "diary") val diary: IdentifiedOfString?,
    @param:Json(name = "directEntry") val directEntry: Boolean?,
    @param:Json(name = "endTime") val endTime: String?,
    @param:Json(name = "entryDateTime") val entryDateTime: String?,
    @param:Json(name = "executionUnit") val executionUnit: IdentifiedOfString?,
    @param:Json(name = "externalId") val externalId: String?,
    @param:Json(name = "firstBookingId") val firstBookingId: String?,
    @param:Json(name = "hospital") val hospital: GenericDTO?,
    @param:Json(name = "hospitalId") val hospitalId: IdentifiedOfString?,
    @param:Json(name = "id") val id: String?,
    @param:Json(name = "lockId") val lockId: String?,
    @param:Json(name = "patientNotes") val patientNotes: String?,
    @param:Json(name = "payed") val payed: Boolean?,
    @param:Json(name = "person") val person: IdentifiedOfString?,
    @param:Json(name = "phoneNumber") val phoneNumber: String?,
    @param:Json(name = "phoneNumberAuth") val phoneNumberAuth: Boolean?,
    @param:Json(name = "processId") val processId: String?,
    @param:Json(name = "quantity") val quantity: Int?,
    @param:Json(name = "readOnly") val readOnly: Boolean?,
    @param:Json(name = "registrationUser") val registrationUser: IdentifiedOfString?,
    @param:Json(name = "requestId") val requestId: String?,
    @param:Json(name = "reservationId") val reservationId: String?,
    @param:Json(name = "service") val service: BookingManagementServiceReadDTO?,
    @param:Json(name = "services") val services: List<BookingManagementServiceReadDTO>?,
    @param:Json(name = "siteId") val siteId: IdentifiedOfString?,
    @param:Json(name = "specialization") val specialization: IdentifiedOfString?,
    @param:Json(name = "startTime") val startTime: String?,
    @param:Json(name = "status") val status: IdentifiedOfInt?,
    @param:Json(name = "supplyMode") val supplyMode: IdentifiedOfString?,
    @param:Json(name = "timeband") val timeband: Int?
) {

    // Element type of the bestAvailability list. Each of its four string fields is optional and
    // decodes to null when absent.
    @JsonClass(generateAdapter = true)
    data class BestAvailabilityDTO(

        @param:Json(name = "cartId") val cartId: String?,

        @param:Json(name = "denyReason") val denyReason: String?,

        @param:Json(name = "orderId") val orderId: String?,

        @param:Json(name = "wsId") val wsId: String?

    )

    // Serves both the single service property and the services list, so one adapter handles both
    // shapes. It repeats the outer class's bestAvailabilityDate and bestAvailabilityDiary at
    // service level, so the two levels can differ. Callers should not assume they match.
    @JsonClass(generateAdapter = true)
    data class BookingManagementServiceReadDTO(

        @param:Json(name = "bestAvailabilityDate") val bestAvailabilityDate: String?,

        @param:Json(name = "bestAvailabilityDiary") val bestAvailabilityDiary: IdentifiedOfString?,

        @param:Json(name = "code") val code: String?,

        @param:Json(name = "directEntry") val directEntry: Boolean?,

        @param:Json(name = "id") val id: String?,

        @param:Json(name = "name") val name: String?,

        @param:Json(name = "prescription") val prescription: BookingRPrescription?,

        @param:Json(name = "requestId") val requestId: String?,

        @param:Json(name = "rurDuplicated") val rurDuplicated: String?

    )

    // Prescription nested under a service. Its keys, including "compliationType", must match the
    // payload exactly, because the adapter matches by the @Json name and not by the property name.
    // Coded values use the reference triples. The exception is diagnosis, which uses
    // EncodedOfStringAndString.
    @JsonClass(generateAdapter = true)
    data class BookingRPrescription(

        @param:Json(name = "assistancePath") val assistancePath: IdentifiedOfString?,

        @param:Json(name = "code") val code: IdentifiedOfString?,

        @param:Json(name = "compliationType") val compliationType: IdentifiedOfInt?,

        @param:Json(name = "dateOfCompletion") val dateOfCompletion: String?,

        @param:Json(name = "diagnosis") val diagnosis: EncodedOfStringAndString?,

        @param:Json(name = "diagnosticQuestionText") val diagnosticQuestionText: String?,

        @param:Json(name = "doctor") val doctor: IdentifiedOfString?,

        @param:Json(name = "doctorFiscalCode") val doctorFiscalCode: IdentifiedOfString?,

        @param:Json(name = "doctorType") val doctorType: IdentifiedOfString?,

        @param:Json(name = "exemption") val exemption: IdentifiedOfString?,

        @param:Json(name = "moduleType") val moduleType: IdentifiedOfString?,

        @param:Json(name = "nre") val nre: String?,

        @param:Json(name = "nreAccessType") val nreAccessType: IdentifiedOfInt?,

        @param:Json(name = "placeOfDelivery") val placeOfDelivery: IdentifiedOfString?,

        @param:Json(name = "prescriptionTypology") val prescriptionTypology: IdentifiedOfString?,

        @param:Json(name = "priority") val priority: IdentifiedOfString?,

        @param:Json(name = "suggested") val suggested: IdentifiedOfInt?

    )

    // Both properties are non-null. If either key is missing or null in any element, the generated
    // adapter throws JsonDataException. That exception aborts decoding of the whole enclosing
    // object, not just this element.
    @JsonClass(generateAdapter = true)
    data class CustomFieldDTO(

        @param:Json(name = "fieldId") val fieldId: String,

        @param:Json(name = "fieldValue") val fieldValue: String

    )

    // Same id, name and value shape as IdentifiedOfString, plus a separate code. Currently it is
    // used only for a prescription's diagnosis.
    @JsonClass(generateAdapter = true)
    data class EncodedOfStringAndString(

        @param:Json(name = "code") val code: String?,

        @param:Json(name = "id") val id: String?,

        @param:Json(name = "name") val name: String?,

        @param:Json(name = "value") val value: String?

    )

    // Reference triple whose id is decoded as an Int. A value that is not a whole number within
    // Int range makes decoding fail. Used for status and for several prescription fields.
    @JsonClass(generateAdapter = true)
    data class IdentifiedOfInt(

        @param:Json(name = "id") val id: Int?,

        @param:Json(name = "name") val name: String?,

        @param:Json(name = "value") val value: String?

    )

    // General reference triple used for most linked entities, such as diary, person, siteId and
    // doctor. All three parts are optional strings, so an entity may come back with only an id or
    // only a name.
    @JsonClass(generateAdapter = true)
    data class IdentifiedOfString(

        @param:Json(name = "id") val id: String?,

        @param:Json(name = "name") val name: String?,

        @param:Json(name = "value") val value: String?

    )

}
