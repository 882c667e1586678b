/*
 * Prescription-check response: a nullable Boolean content plus messages read from the "_messages"
 * key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json

data class V3ExperienceApisCitizensPrescriptionsCheckPrescriptionDTO(
    @Json(name = "content") val content: Boolean?,
    @Json(name = "_messages") val messages: List<V3SystemApisPatientsDTO.MessageDTO>?
)
