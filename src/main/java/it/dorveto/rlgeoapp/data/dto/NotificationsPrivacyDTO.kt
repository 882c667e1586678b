/*
 * Decodes a banner string and a LocalizedText message using Moshi codegen.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both fields are nullable, and decoding message requires a Moshi adapter for LocalizedText.
 */
@JsonClass(generateAdapter = true)
data class NotificationsPrivacyDTO(
    @Json(name = "banner") val banner: String?,
    @Json(name = "message") val message: LocalizedText?
)
