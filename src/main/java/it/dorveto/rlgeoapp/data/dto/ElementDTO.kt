/*
 * Moshi reads this item as a nullable id paired with a nullable LocalizedText title.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ElementDTO(
    @Json(name = "id")
    val id: String?,
    @Json(name = "title")
    val title: LocalizedText?
)
