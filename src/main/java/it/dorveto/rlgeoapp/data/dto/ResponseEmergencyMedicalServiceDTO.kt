/*
 * Moshi-generated adapters read a JSON reply whose "data" array holds name and phone entries; the
 * phone field goes through the adapter bound to the Type qualifier.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.Type

@JsonClass(generateAdapter = true)
data class ResponseEmergencyMedicalServiceDTO(
    @param:Json(name = "data") val items: List<GuardiamedicaDTO>?,
) {
    @JsonClass(generateAdapter = true)
    data class GuardiamedicaDTO(
        @Json(name = "nome") val name: String?,
        @Json(name = "telefono") @Type val phoneNumber: String?,
    )
}
