/*
 * Maps a JSON response listing vaccine-campaign patients, plus any server messages, into
 * Moshi-parsed objects.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Both lists are nullable, so a missing "content" or "_messages" key gives null rather than an
 * empty list.
 */
@JsonClass(generateAdapter = true)
data class ResponseCovidVaccinePatientDTO(
    @Json(name = "content")
    val content: List<ContentDTO>?,
    @Json(name = "_messages")
    val messages: List<MessageDTO>?
) {

    /**
     * One patient record: birthDate stays an unparsed string, and additionalCampaignIds can be
     * null or hold null entries.
     */
    @JsonClass(generateAdapter = true)
    data class ContentDTO(
        @Json(name = "id")
        val id: String?,
        @Json(name = "lastName")
        val lastName: String?,
        @Json(name = "firstName")
        val firstName: String?,
        @Json(name = "fiscalCode")
        val fiscalCode: String?,
        @Json(name = "birthDate")
        val birthDate: String?,
        @Json(name = "sex")
        val sex: GenericDTO?,
        @Json(name = "campaignId")
        val campaignId: String?,
        @Json(name = "asl")
        val asl: ExtendedGenericDTO?,
        @Json(name = "additionalCampaignIds")
        val additionalCampaignIds: List<String?>?
    )
}
