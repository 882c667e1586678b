/*
 * Parses an error body whose only JSON field is a code.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DorveToErrorResponse(
        @Json(name = "code")
        val errorCode: String?
) : ErrorResponse() {
    var httpCode: Int? = null
    /**
     * A null code yields an empty message.
     */
    override val errorMessage: String get() = errorCode ?: ""
}
