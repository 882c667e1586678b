/*
 * Parses an error body with a nested Error and a numeric code, and turns them into one text for
 * ErrorResponse.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HealthRecordConsentErrorResponse(
    @Json(name = "error") val error: Error?,
    @Json(name = "code") val code: Int?
) : ErrorResponse() {

    override val errorMessage: String get() {
        // A null code prints as 0, so with error null this gives "[0 - null] - : ".
        return "[${this.code ?: 0} - ${error?.status}] - ${error?.title ?: ""}: ${error?.detail ?: ""}"
    }

}
