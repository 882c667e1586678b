/*
 * Moshi request body identifying one health-record document; the id property is sent as iud, and
 * contentType defaults to application/pdf when the caller omits it.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestHealthRecordDocumentDTO(
    @Json(name = "iud") val id: String,
    @Json(name = "authority_id") val authorityId: String,
    @Json(name = "repository_id") val repositoryId: String,
    @Json(name = "content_type") val contentType: String = "application/pdf"
)
