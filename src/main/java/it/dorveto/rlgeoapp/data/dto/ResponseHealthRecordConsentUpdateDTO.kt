/*
 * Moshi decodes the reply to a consent update, with submission and rejection flags and a message.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseHealthRecordConsentUpdateDTO(
    @Json(name = "id") val id: String?,
    @Json(name = "submitted") val submitted: Boolean?,
    @Json(name = "rejected") val rejected: Boolean?,
    @Json(name = "message") val message: String?,
    @Json(name = "submissionTime") val date: String?
)
