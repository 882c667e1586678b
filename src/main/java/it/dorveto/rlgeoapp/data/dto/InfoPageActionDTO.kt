/*
 * Describes an info page action read from JSON: type and action strings plus localized text and
 * title, all nullable.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoPageActionDTO(
    @Json(name = "type") val type: String?,
    @Json(name = "text") val text: LocalizedText?,
    @Json(name = "title") val title: LocalizedText?,
    @Json(name = "action") val action: String?
)
