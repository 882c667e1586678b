/*
 * Moshi request body of four consent flags; the Kotlin name treatment is sent under the JSON key
 * diffusion, and the others under lowercase keys.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestHealthRecordConsentUpdateDTO(
    @Json(name = "diffusion") val treatment: Boolean,
    @Json(name = "profilassiint") val profilassiInt: Boolean,
    @Json(name = "prevenzionessn") val prevenzioneSSN: Boolean,
    @Json(name = "prevenzionemds") val prevenzioneMDS: Boolean
)
