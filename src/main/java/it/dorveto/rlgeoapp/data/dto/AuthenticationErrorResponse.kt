/*
 * Moshi model for an authentication error body, summarised by errorMessage.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthenticationErrorResponse(
    @Json(name = "code") val code: Int?,
    @Json(name = "error") val error: String?,
    @Json(name = "type") val type: Int?,
    @Json(name = "description") val description: String?,
    @Json(name = "errorUri") val errorUri: String?
) : ErrorResponse() {
    /**
     * Null values print as "null": code 401, error null and type 2 give "[401] null - Type: 2".
     * The description and errorUri fields are left out.
     */
    override val errorMessage: String get() = "[$code] $error - Type: $type"
}
