/*
 * Describes, as Moshi-parsed data classes, the JSON payload of a booking confirmation: a top-level
 * record holding one service, a list of services, an address and a hospital, with each service
 * carrying its own prescription and admission records. Every property is nullable and has no
 * default, so a missing or null key decodes to null instead of failing the parse.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleIntegerGenericDTO

@JsonClass(generateAdapter = true)
data class BookingConfirmantionDTO(
    @Json(name = "id") val id: String?,
    @Json(name = "processId") val processId: String?,
    @Json(name = "service") val service: ServiceDTO?,
    @Json(name = "code") val code: String?,
    @Json(name = "startTime") val startTime: String?,
    @Json(name = "services") val services: List<ServiceDTO>?,
    @Json(name = "address") val address: String?,
    @Json(name = "hospital") val hospital: GenericDTO?,
) {
    /**
     * The same shape is used both for the single "service" object and for each entry of the
     * "services" array, so one generated adapter serves both.
     */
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
         * The key "compliationType" is read exactly as written, and this record and "suggested"
         * use the integer variant of the simple generic holder.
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

        /**
         * Nested records decode only from an object under the "admission" key.
         */
        @JsonClass(generateAdapter = true)
        data class AdmissionDTO(
            @Json(name = "id") val id: String?,
            @Json(name = "code") val code: String?,
        )
    }
}
