/*
 * Moshi JSON mapping for a payload holding a nullable list of patient records and a nullable list
 * of messages, with adapters generated at compile time from the annotations.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import it.dorveto.rlgeoapp.data.dto.MessageDTO

/**
 * The "_messages" JSON key maps to the messages property.
 */
@JsonClass(generateAdapter = true)
data class BookCovidDriveInAppointmentDriveInPatientDTO(
    @Json(name = "content") val content: List<ContentDTO>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?,
) {
    /**
     * One patient record; every field is nullable, so a null or absent key decodes as null instead
     * of failing.
     */
    @JsonClass(generateAdapter = true)
    data class ContentDTO(
        @Json(name = "id") val id: String?,
        @Json(name = "lastName") val lastName: String?,
        @Json(name = "firstName") val firstName: String?,
        @Json(name = "fiscalCode") val fiscalCode: String?,
        @Json(name = "birthDate") val birthDate: String?,
    )
}
