/*
 * Moshi model holding one nullable integer, read from JSON key "id".
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimpleIntegerGenericDTO(
    @Json(name = "id") val id: Int?
)
