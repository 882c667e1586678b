/*
 * Parses an error body made of a nested error object and a numeric code, and formats both into one
 * line.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EscapeErrorResponse(
    @param:Json(name = "error") val error: Error?,
    @param:Json(name = "code") val code: Int?
) : ErrorResponse() {
    /**
     * For example, code 409, status "409", title T and detail D give "[409 - 409] - T: D". A null
     * code prints 0 and a null status prints "null".
     */
    override val errorMessage: String
        get() = "[${code ?: 0} - ${error?.status}] - ${error?.title ?: ""}: ${error?.detail ?: ""}"
}
