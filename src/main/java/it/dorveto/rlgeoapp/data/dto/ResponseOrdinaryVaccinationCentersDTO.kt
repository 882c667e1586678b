/*
 * Decodes a list of vaccination centers from JSON that wraps the items two levels deep, an Entries
 * object holding an Entry array. Callers therefore reach the items through entries?.entry, and
 * either level may be null. Each item carries address, contact and booking text plus coordinates.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.Type

@JsonClass(generateAdapter = true)
data class ResponseOrdinaryVaccinationCentersDTO(

    @Json(name = "Entries")
    val entries: EntriesDTO?

) {

    /**
     * A missing or null Entry key yields a null list, which differs from an empty array that
     * yields an empty list.
     */
    @JsonClass(generateAdapter = true)
    data class EntriesDTO(
        @Json(name = "Entry")
        val entry: List<EntryDTO>?
    ) {

        /**
         * Seven text fields carry the Type annotation alongside their JSON name. Latitude and
         * longitude are nullable doubles, so an entry without coordinates still parses instead of
         * failing the whole list.
         */
        @JsonClass(generateAdapter = true)
        data class EntryDTO(

            @Json(name = "asl")
            val asl: String?,

            @Json(name = "cap")
            @Type
            val cap: String?,

            @Json(name = "centro_vaccinale")
            val center: String?,

            @Json(name = "comune")
            @Type
            val city: String?,

            @Json(name = "giorni_orari")
            @Type
            val openingHour: String?,

            @Json(name = "indirizzo")
            val address: String?,

            @Json(name = "lat")
            val latitude: Double?,

            @Json(name = "lon")
            val longitude: Double?,

            @Json(name = "prenotazione")
            @Type
            val booking: String?,

            @Json(name = "sito_web")
            @Type
            val url: String?,

            @Json(name = "telefono")
            @Type
            val phoneNumber: String?,

            @Json(name = "tipo_di_vaccinazione")
            @Type
            val vaccinationType: String?

        )

    }

}
