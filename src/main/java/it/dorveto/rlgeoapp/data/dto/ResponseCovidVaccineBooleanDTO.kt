/*
 * Moshi reads a response whose "content" is a single nullable Boolean, alongside the "_messages"
 * list.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseCovidVaccineBooleanDTO(
    @Json(name = "content") val content: Boolean?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
)
