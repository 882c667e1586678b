/*
 * Holds the nullable name and message read from the exception object of CupErrorResponse.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CupExceptionDTO(
    @Json(name = "name")
    val name: String?,
    @Json(name = "message")
    val message: String?
)
