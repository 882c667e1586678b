/*
 * Moshi reads this error body from the JSON keys _messages, status and exception, and errorMessage
 * joins the code of each message with commas.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CupErrorResponse(
    @Json(name = "_messages")
    val errors: List<MessageDTO>?,
    @Json(name = "status")
    val status: String? = null,
    @Json(name = "exception")
    val exception: CupExceptionDTO? = null
) : ErrorResponse() {
    var httpCode: Int? = null

    override val errorMessage: String get() {
        // For example, codes A, null and B give "A,,B", and a null list gives empty text.
        return errors?.joinToString(",") {
            it.code ?: ""
        } ?: ""
    }
}
