/*
 * Error body whose status and reason arrive as string lists, read through Moshi qualifier
 * adapters.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.LandError
import it.dorveto.rlgeoapp.data.qualifiers.LandStatus

@JsonClass(generateAdapter = true)
data class LandErrorResponse(
    @LandStatus
    @Json(name = "status")
    val status: List<String>?,
    @LandError
    @Json(name = "reason")
    val reason: List<String>?
) : ErrorResponse() {
    /**
     * Uses only the first entries; a null list prints as null, e.g. "[A] null".
     */
    override val errorMessage: String get() = "[${status?.firstOrNull()}] ${reason?.firstOrNull()}"
}
