/*
 * Moshi's generated adapter decodes a JSON object whose "data" array holds health-house entries
 * with location, contact and descriptive fields. Every property is nullable, so missing keys
 * decode to null instead of failing.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.PhoneNumber

@JsonClass(generateAdapter = true)
data class ResponseHealthHousesDTO(
    @Json(name = "data") val results : List<HealthHouseDTO>?
) {

    @JsonClass(generateAdapter = true)
    data class HealthHouseDTO(
        @Json(name = "id") val id: Int?,
        @Json(name = "comune") val city: String?,
        @Json(name = "indirizzo") val address: String?,
        @Json(name = "latitudine") val latitude: Double?,
        @Json(name = "longitudine") val longitude: Double?,
        @Json(name = "nome") val name: String?,
        @Json(name = "scheda") val info: String?,
        @Json(name = "telefono_breve") @PhoneNumber val phoneNumber: String?
    )
}
