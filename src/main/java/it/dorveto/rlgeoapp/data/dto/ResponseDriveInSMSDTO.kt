/*
 * Holds a JSON reply parsed by a Moshi-generated adapter; every field is nullable, and the
 * "object" key lands in the property named data.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseDriveInSMSDTO(
    @param:Json(name = "code") val code: String?,
    @param:Json(name = "codeService") val codeService: String?,
    @param:Json(name = "message") val message: String?,
    @param:Json(name = "object") val `data`: String?,
    @param:Json(name = "operation") val operation: String?,
)
