/*
 * Recursive filter tree in which each node holds a localized title, its codes and optional child
 * filters of the same type.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HealthRecordsFilterDTO(
    @Json(name = "title") val title: LocalizedText?,
    @Json(name = "codes") val loincCodes: List<String>?,
    @Json(name = "children") val children: List<HealthRecordsFilterDTO>?
)
