/*
 * Maps a JSON object with code, id and name strings, and any missing key becomes null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExtendedGenericDTO(
    @param:Json(name = "code") val code: String?,
    @param:Json(name = "id") val id: String?,
    @param:Json(name = "name") val name: String?
)
