/*
 * Reads a banner, localized message, privacy_url as privacyUrl and an active flag; all nullable,
 * so a missing active stays null rather than false.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CovidVaccinePrivacyDTO (
    @Json(name = "banner")
    val banner: String?,

    @Json(name = "message")
    val message: LocalizedText?,

    @Json(name = "privacy_url")
    val privacyUrl: String?,

    @Json(name = "active")
    val active: Boolean?
)
