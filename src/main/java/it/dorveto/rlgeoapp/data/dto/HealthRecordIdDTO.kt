/*
 * Maps the JSON that names a health record: its "code" list, a name and a localized title, all
 * nullable.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HealthRecordIdDTO(
    @Json(name = "code") val codes: List<String>?,
    @Json(name = "name") val name: String?,
    @Json(name = "title") val title: LocalizedText?
)
