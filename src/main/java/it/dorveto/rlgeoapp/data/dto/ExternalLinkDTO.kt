/*
 * Describes a link entry parsed as a NewsDTO subtype, with a localized title, an image string and
 * an action string.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * browser is a nullable Boolean, so callers must handle null apart from false.
 */
@JsonClass(generateAdapter = true)
data class ExternalLinkDTO(
    @param:Json(name = "title") val title: LocalizedText?,
    @param:Json(name = "browser") val browser: Boolean?,
    @param:Json(name = "image") val image: String?,
    @param:Json(name = "action") val action: String?
): NewsDTO()
