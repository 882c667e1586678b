/*
 * Models the JSON body of an emergency-room status response so Moshi can turn it into Kotlin
 * objects. The outer class takes the array under the "data" key, and each element becomes one
 * nested hospital record. Every property is nullable, so a missing or null key yields null rather
 * than a parse failure. Text fields stay strings, including the coordinates, while the patient
 * counters arrive as JSON numbers and are read as Double.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.Type

/**
 * generateAdapter makes Moshi codegen build the adapter at compile time, so the Moshi instance
 * needs no reflection to read this class. If "data" is absent, results is null; an empty JSON
 * array gives an empty list instead.
 */
@JsonClass(generateAdapter = true)
data class ResponseEmergencyHospitalsDTO(
        @Json(name = "data")
        val results: List<EmergencyHospitalDTO>?
) {

    /**
     * Parsing uses only the name string in each Json annotation, so renaming a Kotlin property
     * leaves parsing unchanged. Editing a name string changes which key is read. codice and asl
     * also carry the Type annotation, so how they are read depends on how the Moshi instance
     * handles that annotation.
     */
    @JsonClass(generateAdapter = true)
    data class EmergencyHospitalDTO(
            @[Json(name = "CODICE") Type]
            val codice: String?,

            @Json(name = "COMUNE")
            val comune: String?,

            @Json(name = "DATA")
            val data: String?,

            @[Json(name = "ASL") Type]
            val asl: String?,

            @Json(name = "TIPO")
            val tipo: String?,

            @Json(name = "ISTITUTO")
            val istituto: String?,

            @Json(name = "STATO_IN_PS")
            val statoOnPs: String?,

            @Json(name = "STATO_IN_PS1")
            val statosInPS1: String?,

            @Json(name = "STATO_IN_PS2")
            val statosInPS2: String?,

            @Json(name = "BIANCO_ATT")
            val bianchiAtt: Double?,

            @Json(name = "BIANCO_OB")
            val bianchiOb: Double?,

            @Json(name = "BIANCO_TRATT")
            val bianchiTratt: Double?,

            @Json(name = "ARANCIONE_ATT")
            val gialliAtt: Double?,

            @Json(name = "ARANCIONE_OB")
            val gialliOb: Double?,

            @Json(name = "ARANCIONE_TRATT")
            val gialliTratt: Double?,

            @Json(name = "ROSSO_ATT")
            val rossiAtt: Double?,

            @Json(name = "ROSSO_OB")
            val rossiOb: Double?,

            @Json(name = "ROSSO_TRATT")
            val rossiTratt: Double?,

            @Json(name = "AZZURRO_ATT")
            val azzurroAtt: Double?,

            @Json(name = "AZZURRO_TRATT")
            val azzurroTrat: Double?,

            @Json(name = "AZZURRO_OB")
            val azzurroOb: Double?,

            @Json(name = "VERDE_ATT")
            val verdiAtt: Double?,

            @Json(name = "VERDE_OB")
            val verdiOb: Double?,

            @Json(name = "VERDE_TRATT")
            val verdiTratt: Double?,

            @Json(name = "NONESEG_ATT")
            val nonesegAtt: Double?,

            @Json(name = "NONESEG_TRATT")
            val nonesegTratt: Double?,

            @Json(name = "TOT_ATT")
            val totAtt: Double?,

            @Json(name = "TOT_OB")
            val totOb: Double?,

            @Json(name = "TOT_RT")
            val totRt: Double?,

            @Json(name = "TOT_TRATT")
            val totTratt: Double?,

            @Json(name = "TUTTI")
            val tutti: Double?,

            @Json(name = "lat")
            val lat: String?,

            @Json(name = "lon")
            val long: String?,

            @Json(name = "prov")
            val prov: String?,

            @Json(name = "tipostrada")
            val tipostrada: String?,

            @Json(name = "nomestrada")
            val nomestrada: String?,

            @Json(name = "civico")
            val civico: String?

    )
}
