/*
 * Moshi model for an error body with esito and messaggio fields, exposed through
 * ErrorResponse.errorMessage.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AsurErrorResponse(
    @Json(name = "esito") val result: String?,
    @Json(name = "messaggio") val message: String?
): ErrorResponse() {
    /**
     * Null parts become empty, so result "E1" with a null message gives "[E1] - ".
     */
    override val errorMessage: String get() = StringBuilder()
        .append('[')
        .append(result ?: "")
        .append("] - ")
        .append(message ?: "")
        .toString()
}
