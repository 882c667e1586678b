/*
 * Describes the JSON response that Moshi decodes into Kotlin objects: the top-level "data" array
 * becomes a list of drive-in entries. Every property is nullable, so a missing key or a JSON null
 * decodes to null instead of failing.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * results is null when "data" is absent or null, and an empty array gives an empty list.
 */
@JsonClass(generateAdapter = true)
data class ResponseDriveInDTO(
    @Json(name = "data")
    val results: List<DriveinDTO>?
) {
    /**
     * Latitude and longitude stay as text, so callers must parse them before using them as
     * coordinates; only the three type codes are integers.
     */
    @JsonClass(generateAdapter = true)
    data class DriveinDTO(
        @Json(name = "asl")
        val asl: String?,
        @Json(name = "cap")
        val cap: String?,
        @Json(name = "comune")
        val comune: String?,
        @Json(name = "id")
        val id: String?,
        @Json(name = "indirizzo")
        val indirizzo: String?,
        @Json(name = "lat")
        val lat: String?,
        @Json(name = "lon")
        val lon: String?,
        @Json(name = "nome")
        val nome: String?,
        @Json(name = "numero_civico")
        val numeroCivico: String?,
        @Json(name = "orario")
        val orario: String?,
        @Json(name = "prenotazione")
        val prenotazione: String?,
        @Json(name = "siteId")
        val siteId: String?,
        @Json(name = "tempo_attesa")
        val tempoAttesa: String?,
        @Json(name = "tipo_accesso")
        val tipoAccesso: Int?,
        @Json(name = "tipo_pop")
        val tipoPop: Int?,
        @Json(name = "tipo_tampone")
        val tipoTampone: Int?
    )
}
