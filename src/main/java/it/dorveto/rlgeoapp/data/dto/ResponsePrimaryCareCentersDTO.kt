/*
 * Holds the decoded primary-care-center response, where Moshi's generated adapters map the Italian
 * JSON keys onto English property names and any field may come back null.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

@JsonClass(generateAdapter = true)
data class ResponsePrimaryCareCentersDTO(
    @Json(name = "data") val results: List<PrimaryCenterDTO>?,
) {
    @JsonClass(generateAdapter = true)
    data class PrimaryCenterDTO(
        @Json(name = "id") val id: Int?,
        @Json(name = "nome") val name: String?,
        @Json(name = "indirizzo") val address: String?,
        @Json(name = "comune") val city: String?,
        @Json(name = "latitudine") val latitude: Double?,
        @Json(name = "longitudine") val longitude: Double?,
        @Json(name = "localita_servite") val area: String?,
        @Json(name = "scheda") val url: String?,
        @Json(name = "telefono") @PhoneNumber val phoneNumber: String?,
    )
}
