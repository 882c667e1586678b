/*
 * Moshi response model for a detailed slot lookup: each content entry gives the date, diary,
 * execution unit, service, and the person, process and request ids, with messages alongside.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseCovidVaccineDetailedSlotDTO(
        @Json(name = "content") val content: List<ContentDTO?>?,
        @Json(name = "_messages") val messages: List<MessageDTO?>?
) {
    /**
     * Both the lists and their elements are nullable, so callers must skip null entries as well as
     * a null list.
     */
    @JsonClass(generateAdapter = true)
    data class ContentDTO(
        @Json(name = "date") val date: String?,
        @Json(name = "diary") val diary: DiaryDTO?,
        @Json(name = "executionUnit") val executionUnit: GenericDTO?,
        @Json(name = "personId") val personId: String?,
        @Json(name = "processId") val processId: String?,
        @Json(name = "requestId") val requestId: String?,
        @Json(name = "service") val service: GenericDTO?
    ) {

        @JsonClass(generateAdapter = true)
        data class DiaryDTO(
                @Json(name = "code") val code: String?,
                @Json(name = "id") val id: String?
        )
    }
}
