/*
 * Moshi-generated adapter maps a JSON object with nullable id and name strings.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenericDTO(
    @Json(name = "id") val id: String?,
    @Json(name = "name") val name: String?
)
