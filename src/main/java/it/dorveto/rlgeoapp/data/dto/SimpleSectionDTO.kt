/*
 * Moshi home-section subtype: localized title plus elements, read from JSON key "services".
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleSectionDTO(
    @Json(name = "title") val title: LocalizedText?,
    @Json(name = "services") val elements: List<ElementDTO>?
) : HomeSectionItemDTO()
