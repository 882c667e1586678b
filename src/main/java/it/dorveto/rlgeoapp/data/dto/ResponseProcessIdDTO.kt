/*
 * Holds a decoded process response; messages is non-null, so the generated adapter throws when
 * "_messages" is missing or null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseProcessIdDTO(
    @Json(name = "id") val id: String?,
    @Json(name = "_messages") val messages: List<MessageDTO>,
    @Json(name = "personId") val personId: String?,
    @Json(name = "startDate") val startDate: String?,
    @Json(name = "userId") val userId: String?,
)
