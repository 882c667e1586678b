/*
 * Describes one contacts entry: id, localized title and content, a redirect string, and
 * InfoPageActionDTO items under the JSON key dettagli; every field is nullable.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContattiUtiliDTO(
    @Json(name = "id")
    val id: String?,

    @Json(name = "title")
    val title: LocalizedText?,

    @Json(name = "content")
    val content: LocalizedText?,

    @Json(name = "redirect")
    val redirect: String?,

    @Json(name = "dettagli")
    val dettagli: List<InfoPageActionDTO>?
)
