/*
 * Parses a status and error_message error body and exposes both as one text through the
 * ErrorResponse errorMessage property.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GoogleErrorResponse(
    @Json(name = "status") val status: String?,
    @Json(name = "error_message") val message: String?
) : ErrorResponse() {
    var httpCode: Int? = null

    override val errorMessage: String get() {
        // For example, status "DENIED" with a null message gives "Status: DENIED - Message null".
        return "Status: $status - Message ${message}"
    }
}
