/*
 * Moshi JSON mapping pairing two identifier objects and a direct-entry flag with a nested
 * prescription; adapters are generated at compile time.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO

/**
 * Every property is non-nullable, so the generated adapter throws JsonDataException when any key
 * is missing or null.
 */
@JsonClass(generateAdapter = true)
data class ExtraServiesDTO(
    @Json(name = "id") val id: SimpleGenericDTO,
    @Json(name = "requestId") val requestId: SimpleGenericDTO,
    @Json(name = "directEntry") val directEntry: Boolean,
    @Json(name = "prescription") val prescription: PrescriptionDTO,
) {
    /**
     * Decoded from the "prescription" object; the same non-null rule applies to nre, priority and
     * exemption.
     */
    @JsonClass(generateAdapter = true)
    data class PrescriptionDTO(
        @Json(name = "nre") val nre: String,
        @Json(name = "priority") val priority: SimpleGenericDTO,
        @Json(name = "exemption") val exemption: SimpleGenericDTO,
    )

}
