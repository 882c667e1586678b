/*
 * Reads a banner string and two localized texts from JSON; the key scan_hint maps to scanHint, and
 * all fields are nullable.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CovidCertificateSettingsDTO(
    @Json(name = "banner")
    val banner: String?,

    @Json(name = "message")
    val message: LocalizedText?,

    @Json(name = "scan_hint")
    val scanHint: LocalizedText?
)
