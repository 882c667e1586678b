/*
 * Decodes a JSON object keeping only its "id" key, which may be missing or null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleGenericDTO(
    @Json(name = "id") val id: String?,
)
