/*
 * Moshi data classes that decode the "data" array into BreastCenterDTO entries, each holding an
 * id, ASL, type, address fields, phone and coordinates.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.Type

@JsonClass(generateAdapter = true)
data class ResponseBreastCentersDTO(@Json(name = "data") val results : List<BreastCenterDTO>?) {

    /**
     * lat and lon are nullable Doubles, so an entry without coordinates still decodes, and callers
     * must check both values before placing it.
     */
    @JsonClass(generateAdapter = true)
    data class BreastCenterDTO(
        @Json(name = "id") val id : Int?,
        @Json(name = "asl") val asl: String?,
        @Json(name = "tipo") @Type val type : String?,
        @Json(name = "sede") val sede : String?,
        @Json(name = "indirizzo") val indirizzo : String?,
        @Json(name = "comune") val comune : String?,
        @Json(name = "telefono") val telefono : String?,
        @Json(name = "lat") val lat : Double?,
        @Json(name = "lon") val lon : Double?
    )
}
