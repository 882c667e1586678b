/*
 * Moshi-generated adapters read the "tessereSanitarie" array into card records; the list itself is
 * non-null, so a missing array makes parsing throw.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseHealthCardsDTO(
    @param:Json(name = "tessereSanitarie") val healthCards: List<HealthCardDTO>,
) {
    @JsonClass(generateAdapter = true)
    data class HealthCardDTO(
        @param:Json(name = "num") val number: String?,
        @param:Json(name="data") val date: String?,
    )
}
