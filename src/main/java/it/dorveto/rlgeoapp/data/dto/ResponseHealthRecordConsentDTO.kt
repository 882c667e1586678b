/*
 * Moshi decodes a health record's four consent flags from keys prefixed "permit", and an absent
 * key gives null, not false.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseHealthRecordConsentDTO(
    @Json(name = "permitDiffusion") val treatment: Boolean?,
    @Json(name = "permitProfilassiInt") val profilassiInt: Boolean?,
    @Json(name = "permitPrevenzioneSSN") val prevenzioneSSN: Boolean?,
    @Json(name = "permitPrevenzioneMDS") val prevenzioneMDS: Boolean?
)
