/*
 * Generic id-and-name pair parsed from JSON; both fields are null when missing.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IntegerGenericDTO(
        @Json(name="id")
        val id: Int?,
        @Json(name="name")
        val name: String?)
