/*
 * Request body that sends one person id under the JSON key personId.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi builds this JSON adapter by code generation at build time.
 */
@JsonClass(generateAdapter = true)
data class RequestProcessIDDTO(
    @Json(name = "personId") val personId: String
)
