/*
 * Moshi reads this error body as a list of issues, and errorMessage formats only the first issue
 * and ignores the rest.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DedalusErrorResponse(
    @Json(name = "issue")
    val issue: List<Issue>?
) : ErrorResponse() {
    override val errorMessage: String get() {
        // For example, code X, severity Y and null diagnostics give "[X - Y] - ", and a null or
        // empty list gives empty text.
        return issue?.firstOrNull()?.let {
            "[${it.code ?: ""} - ${it.severity ?: ""}] - ${it.diagnostics ?: ""}"
        } ?: ""
    }

    @JsonClass(generateAdapter = true)
    data class Issue(
        @Json(name = "severity")
        val severity: String?,
        @Json(name = "code")
        val code: String?,
        @Json(name = "diagnostics")
        val diagnostics: String?
    )
}
