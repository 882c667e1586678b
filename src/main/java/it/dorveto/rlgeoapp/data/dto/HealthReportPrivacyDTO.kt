/*
 * Privacy content for health reports parsed from JSON; request_tns becomes tnsRequired, which is
 * null when it is missing or null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HealthReportPrivacyDTO(
    @Json(name = "banner") val banner: String?,
    @Json(name = "message") val message: LocalizedText?,
    @Json(name = "privacy_url") val privacyUrl: String?,
    @Json(name = "request_tns") val tnsRequired: Boolean?
)
