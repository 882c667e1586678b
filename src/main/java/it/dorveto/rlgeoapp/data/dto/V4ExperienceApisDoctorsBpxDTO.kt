/*
 * Describes the JSON shape of a doctor record and its nested person identifiers, mapped by Moshi's
 * generated adapters through the @Json names.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable except person, so the generated adapter fails to parse a payload
 * whose person is missing or null.
 */
@JsonClass(generateAdapter = true)
data class V4ExperienceApisDoctorsBpxDTO(
    @Json(name = "_messages") val messages: List<V3SystemApisPatientsDTO.MessageDTO>?,
    @Json(name = "id") val id: String?,
    @Json(name = "person") val person: V4ExperienceApisDoctorsBpxPersonDTO,
    @Json(name = "startingDate") val startingDate: String?,
    @Json(name = "userId") val userId: String?
) {
    @JsonClass(generateAdapter = true)
    data class V4ExperienceApisDoctorsBpxPersonDTO(
        @Json(name = "personId") val personId: String?,
        @Json(name = "personIdentifier") val personIdentifier: String?
    )
}
