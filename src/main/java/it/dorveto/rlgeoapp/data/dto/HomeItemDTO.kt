/*
 * One home-screen section with a localized title, news, and the JSON "services" list exposed as
 * sections; it is a HomeSectionItemDTO subtype.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeItemDTO(
    @Json(name = "title") val title: LocalizedText?,
    @Json(name = "news") val news: List<NewsDTO>?,
    @Json(name = "services") val sections: List<ElementDTO>?
) : HomeSectionItemDTO()
