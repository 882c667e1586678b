/*
 * Parsed info page with a localized title and body, plus actions read from the dettagli key; each
 * field may be absent.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoPageDTO(
    @Json(name="title")
    val title: LocalizedText?,
    @Json(name="content")
    val content: LocalizedText?,
    @Json(name="dettagli")
    val dettagli: List<InfoPageActionDTO>?
)
