/*
 * Holds a phone number and email from JSON, both nullable and mutable after parsing.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ConfirmInputFieldDTO(
    @Json(name = "phoneNumber")
    var phoneNumber: String?,

    @Json(name = "email")
    var email: String?
)
