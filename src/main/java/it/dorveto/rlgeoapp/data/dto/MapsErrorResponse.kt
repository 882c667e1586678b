/*
 * Error body wrapping a single nested error object.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MapsErrorResponse(
    @Json(name = "error")
    val error: Error?
) : ErrorResponse() {

    /**
     * A null title or detail prints empty, but a null status prints as null.
     */
    override val errorMessage: String get() =
        "[${error?.status}] - ${error?.title ?: ""}: ${error?.detail ?: ""}"

}
