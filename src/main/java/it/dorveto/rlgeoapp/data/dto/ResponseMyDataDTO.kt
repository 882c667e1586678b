/*
 * Maps a personal-data JSON reply onto Kotlin properties through Moshi-generated adapters, with
 * @Json renaming the Italian keys to English names. The family doctor arrives as a nested object
 * and is decoded by its own DTO.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseMyDataDTO(
    @Json(name = "medico")
    val doctor: DoctorDTO?,

    @Json(name = "aslAssistenza")
    val asl: String?,

    @Json(name = "dataNascita")
    val birthDate: String?,

    @Json(name = "sesso")
    val sex: String?,

    @Json(name = "comuneNascita")
    val birthPlace: String?,

    @Json(name = "provinciaNascita")
    val birthProvince: String?,

    @Json(name = "siglaProvinciaNascita")
    val birthProvinceShort: String?
) {

    /**
     * Both name parts are nullable, so a doctor object missing either key still parses.
     */
    @JsonClass(generateAdapter = true)
    data class DoctorDTO(
        @Json(name = "nome")
        val firstName: String?,

        @Json(name = "cognome")
        val lastName: String?
    )

}
