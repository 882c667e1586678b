/*
 * Moshi-generated adapters read a JSON reply whose "pta" array lists service centres, each with
 * address, coordinates and two flags, into nullable nested records.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.Bool

@JsonClass(generateAdapter = true)
data class ResponseHealthCardCentersDTO(
    @param:Json(name = "pta") val centers: List<PtaDTO>?,
) {
    /**
     * Enabled and active go through the adapter bound to the Bool qualifier to become Booleans;
     * latitude and longitude stay strings, so any numeric use needs parsing and null handling.
     */
    @JsonClass(generateAdapter = true)
    data class PtaDTO(
        @param:Json(name = "abilitato") @Bool val enabled: Boolean?,
        @param:Json(name = "cap") val cap: String?,
        @param:Json(name = "comune") val city: String?,
        @param:Json(name = "indirizzo") val address: String?,
        @param:Json(name = "lat") val latitude: String?,
        @param:Json(name = "lon") val longitude: String?,
        @param:Json(name = "nome") val name: String?,
        @param:Json(name = "operativo") @Bool val active: Boolean?,
        @param:Json(name = "pr") val province: String?,
        @param:Json(name = "pta") val pta: String?,
    )
}
