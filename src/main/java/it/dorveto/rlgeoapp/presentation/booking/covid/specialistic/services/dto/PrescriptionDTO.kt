/*
 * Maps a prescription JSON object to Kotlin through Moshi-generated adapters, using the shared
 * GenericDTO and SimpleGenericDTO types plus a nested doctor object.
 */
package it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.dto.GenericDTO
import it.dorveto.rlgeoapp.data.dto.SimpleGenericDTO

/**
 * Every field is non-null, so a response without any of these keys fails to parse instead of
 * giving defaults.
 */
@JsonClass(generateAdapter = true)
data class PrescriptionDTO (
    @Json(name = "nre")
    val nre: String,
    @Json(name = "priority")
    val priority: SimpleGenericDTO,
    @Json(name = "dateOfCompletion")
    val dateOfCompletion: String,
    @Json(name = "doctor")
    val doctor: doctorDTO,
    @Json(name = "compliationType")
    val compliationType: GenericDTO,
    @Json(name = "moduleType")
    val moduleType: GenericDTO
){
    /**
     * Both id and doctorType are required here too.
     */
    @JsonClass(generateAdapter = true)
    data class doctorDTO(
        @Json(name = "id")
        val id: String,
        @Json(name = "doctorType")
        val doctorType: SimpleGenericDTO
    )
}
