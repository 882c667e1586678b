/*
 * Maps a JSON object with code, level and text keys through a Moshi generated adapter.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MessageDTO(
    @Json(name = "code") val code: String?,
    @Json(name = "level") val level: String?,
    @Json(name = "text") val text: String?
)
