/*
 * Moshi response model for a vaccine certificate call: a file string plus reason and status string
 * lists, each null when absent.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.data.qualifiers.LandStatus

@JsonClass(generateAdapter = true)
data class ResponseCovidVaccineCertificateDTO(
        @Json(name = "file") val file: String?,
        @Json(name = "reason") @LandStatus val reason: List<String>?,
        @Json(name = "status") @LandStatus val status: List<String>?
)
