/*
 * Moshi-generated adapters decode a drive-in patients response into these nested data classes: a
 * top-level object holds a patient list and a message list, and each patient carries one nested
 * service. Every property is nullable, so a missing or null JSON field becomes null instead of
 * failing the parse. Services reuse the prescription and admission types of
 * BookingConfirmantionDTO, so a change to those types changes this response too.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto.BookingConfirmantionDTO

/**
 * The JSON keys "content" and "_messages" map to patients and messages. Either list is null when
 * its key is absent, so callers must handle null as well as an empty list.
 */
@JsonClass(generateAdapter = true)
data class ResponseDriveInPatientDTO(
    @Json(name = "content") val patients: List<PatientDTO>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
) {
    /**
     * Birth place, province and country use three different generic DTO types. Each one must match
     * the JSON shape of its own field.
     */
    @JsonClass(generateAdapter = true)
    data class PatientDTO(
        @Json(name = "birthCountry") val birthCountry: ExtendedGenericDTO?,
        @Json(name = "birthDate") val birthDate: String?,
        @Json(name = "birthPlace") val birthPlace: ExtendedGenericDTO?,
        @Json(name = "birthProvince") val birthProvince: SimpleGenericDTO?,
        @Json(name = "code") val code: String?,
        @Json(name = "description") val description: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "fiscalCode") val fiscalCode: String?,
        @Json(name = "id") val id: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "name") val name: String?,
        @Json(name = "sex") val sex: GenericDTO?,
        @Json(name = "validationRequired") val validationRequired: Boolean?,
        @Json(name = "personCode") val personCode: String?,
        @Json(name = "service") val service: ServiceDTO?
    ) {
        /**
         * orderPlacedId is an Int? while id and requestId are strings. A JSON string or fractional
         * number in that field makes Moshi throw instead of yielding null.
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
            @Json(name = "prescription") val prescription: BookingConfirmantionDTO.ServiceDTO.PrescriptionDTO?,
            @Json(name = "requestId") val requestId: String?,
            @Json(name = "rurDuplicated") val rurDuplicated: String?,
            @Json(name = "specialization") val specialization: SimpleGenericDTO?,
            @Json(name = "admission") val admission: BookingConfirmantionDTO.ServiceDTO.AdmissionDTO?
        )
    }
}
