/*
 * Turns the JSON reply to a drive-in booking cancellation into immutable Kotlin values through
 * Moshi. Moshi reads the top-level object and hands each nested object to the adapter of the
 * matching nested class: ServiceGroupDTO, ServiceDTO and, inside each service, PrescriptionDTO.
 * The other object fields use the shared generic DTO types. Times and dates such as startTime,
 * endTime and entryDateTime stay raw strings and are never parsed here. No state is shared and no
 * call order is needed, since every class only holds the decoded values.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseDriveInCancelBookingDTO(
    @Json(name = "bookingCycleProgr")
    val bookingCycleProgr: Int?,
    @Json(name = "cancelId")
    val cancelId: String?,
    @Json(name = "code")
    val code: String?,
    @Json(name = "delegationReport")
    val delegationReport: Boolean?,
    @Json(name = "deliveryPlace")
    val deliveryPlace: SimpleGenericDTO?,
    @Json(name = "diary")
    val diary: SimpleGenericDTO?,
    @Json(name = "directEntry")
    val directEntry: Boolean?,
    @Json(name = "endTime")
    val endTime: String?,
    @Json(name = "entryDateTime")
    val entryDateTime: String?,
    @Json(name = "entryOrder")
    val entryOrder: Int?,
    @Json(name = "firstBookingId")
    val firstBookingId: String?,
    @Json(name = "hasSymptoms")
    val hasSymptoms: String?,
    @Json(name = "id")
    val id: String?,
    @Json(name = "ignoreCornerStones")
    val ignoreCornerStones: Boolean?,
    @Json(name = "ignoreDiagnosisId")
    val ignoreDiagnosisId: Boolean?,
    @Json(name = "ignorePriority")
    val ignorePriority: Boolean?,
    @Json(name = "ignoreRequestWardId")
    val ignoreRequestWardId: Boolean?,
    @Json(name = "ignoreSupplyMode")
    val ignoreSupplyMode: Boolean?,
    @Json(name = "imported")
    val imported: Boolean?,
    @Json(name = "isSarOk")
    val isSarOk: Boolean?,
    @Json(name = "_messages")
    val messages: List<MessageDTO>?,
    @Json(name = "noContact")
    val noContact: Boolean?,
    @Json(name = "onlineMedicalReports")
    val onlineMedicalReports: Boolean?,
    @Json(name = "orderPlacedId")
    val orderPlacedId: Int?,
    @Json(name = "outOfAvailability")
    val outOfAvailability: Boolean?,
    @Json(name = "patientNotes")
    val patientNotes: String?,
    @Json(name = "payed")
    val payed: Boolean?,
    @Json(name = "person")
    val person: GenericDTO?,
    @Json(name = "processId")
    val processId: String?,
    @Json(name = "quantity")
    val quantity: Int?,
    @Json(name = "readOnly")
    val readOnly: Boolean?,
    @Json(name = "registrationUser")
    val registrationUser: SimpleGenericDTO?,
    @Json(name = "requestId")
    val requestId: String?,
    @Json(name = "reservationId")
    val reservationId: String?,
    @Json(name = "service")
    val service: ServiceDTO?,
    @Json(name = "serviceGroup")
    val serviceGroup: ServiceGroupDTO?,
    @Json(name = "services")
    val services: List<ServiceDTO>?,
    @Json(name = "specialization")
    val specialization: SimpleGenericDTO?,
    @Json(name = "startTime")
    val startTime: String?,
    @Json(name = "status")
    val status: IntegerGenericDTO?,
    @Json(name = "supplyMode")
    val supplyMode: SimpleGenericDTO?,
    @Json(name = "supplyModeCategory")
    val supplyModeCategory: IntegerGenericDTO?,
    @Json(name = "timeband")
    val timeband: SimpleIntegerGenericDTO?,
    @Json(name = "type")
    val type: IntegerGenericDTO?
) {
    // Holds only an id string and an integer type for the service group. A reply that gives the
    // group as a bare value instead of an object would make Moshi throw.
    @JsonClass(generateAdapter = true)
    data class ServiceGroupDTO(
        @Json(name = "id")
        val id: String?,
        @Json(name = "type")
        val type: Int?
    )

    // The same class decodes both the single service field and each entry of the services list. A
    // null services list means the key was absent or null, which is not the same as an empty list.
    @JsonClass(generateAdapter = true)
    data class ServiceDTO(
        @Json(name = "code")
        val code: String?,
        @Json(name = "deliveryPlace")
        val deliveryPlace: SimpleGenericDTO?,
        @Json(name = "directEntry")
        val directEntry: Boolean?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "name")
        val name: String?,
        @Json(name = "orderPlacedId")
        val orderPlacedId: Int?,
        @Json(name = "prescription")
        val prescription: PrescriptionDTO?,
        @Json(name = "requestId")
        val requestId: String?,
        @Json(name = "rurDuplicated")
        val rurDuplicated: String?,
        @Json(name = "specialization")
        val specialization: SimpleGenericDTO?
    ) {
        @JsonClass(generateAdapter = true)
        data class PrescriptionDTO(
            @Json(name = "code")
            val code: SimpleGenericDTO?,
            @Json(name = "compliationType")
            val compliationType: SimpleIntegerGenericDTO?,
            @Json(name = "dateOfCompletion")
            val dateOfCompletion: String?,
            @Json(name = "doctor")
            val doctor: GenericDTO?,
            @Json(name = "doctorType")
            val doctorType: SimpleGenericDTO?,
            @Json(name = "exemption")
            val exemption: SimpleGenericDTO?,
            @Json(name = "moduleType")
            val moduleType: SimpleGenericDTO?,
            @Json(name = "nre")
            val nre: String?,
            @Json(name = "priority")
            val priority: SimpleGenericDTO?,
            @Json(name = "suggested")
            val suggested: SimpleIntegerGenericDTO?
        )
    }
}
