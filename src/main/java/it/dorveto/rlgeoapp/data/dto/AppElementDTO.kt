/*
 * Moshi's generated adapter reads the optional title, image and action into this NewsDTO subtype.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AppElementDTO (
        @Json(name = "title") val title: LocalizedText?,
        @Json(name = "image") val image: String?,
        @Json(name = "action") val action: String?
): NewsDTO()
