/*
 * Groups a localized title with a list of ContattiUtiliDTO entries; either may be null in the
 * JSON.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContattiSectionDTO(
    @Json(name = "title")
    val title: LocalizedText?,

    @Json(name = "elements")
    val elements: List<ContattiUtiliDTO>?
)
