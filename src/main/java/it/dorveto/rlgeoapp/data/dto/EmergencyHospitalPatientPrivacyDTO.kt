/*
 * Holds the privacy screen content, read from JSON by a Moshi-generated adapter. Every field is
 * nullable, so a missing key yields null, and four of the fields are LocalizedText.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * JSON keys map to property names, for example "scan_hint" to hint, while "pendingDischarge" is
 * read in camel case, unlike the snake-case keys.
 */
@JsonClass(generateAdapter = true)
data class EmergencyHospitalPatientPrivacyDTO(
    @param:Json(name = "banner") val banner: String?,
    @param:Json(name = "message") val message: LocalizedText?,
    @param:Json(name = "privacy_url") val privacyUrl: String?,
    @param:Json(name = "logo_url") val logoUrl: String?,
    @param:Json(name = "scan_hint") val hint: LocalizedText?,
    @param:Json(name = "discharge") val discharge: LocalizedText?,
    @param:Json(name = "pendingDischarge") val pendingDischarge: LocalizedText?,
)
