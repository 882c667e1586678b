/*
 * Moshi response model for a generic slot search: each nullable content entry gives a date, diary,
 * execution unit, hospital and service, plus an optional combination with those same five fields.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseCovidVaccineGenericSlotsDTO(
    @Json(name = "content") val content: List<ContentDTO?>?,
    @Json(name = "_messages") val messages: List<MessageDTO?>?
) {

    @JsonClass(generateAdapter = true)
    data class ContentDTO(

        @Json(name = "combination") val combination: CombinationDTO?,
        @Json(name = "date") val date: String?,
        @Json(name = "diary") val diary: GenericDTO?,
        @Json(name = "executionUnit") val executionUnit: GenericDTO?,
        @Json(name = "hospital") val hospital: GenericDTO?,
        @Json(name = "service") val service: GenericDTO?
    ) {

        /**
         * Holds the same five fields as its parent entry but no combination of its own, so nesting
         * stops at one level.
         */
        @JsonClass(generateAdapter = true)
        data class CombinationDTO(
            @Json(name = "date") val date: String?,
            @Json(name = "diary") val diary: GenericDTO?,
            @Json(name = "executionUnit") val executionUnit: GenericDTO?,
            @Json(name = "hospital") val hospital: GenericDTO?,
            @Json(name = "service") val service: GenericDTO?
        )
    }


}
