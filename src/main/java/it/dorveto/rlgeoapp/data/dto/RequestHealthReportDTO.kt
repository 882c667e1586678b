package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
* Body di una richiesta completa (pdf)
* */
@JsonClass(generateAdapter = true)
data class RequestHealthReportDTO(
    @Json(name = "fiscal_number") val fiscalNumber : String,
    @Json(name = "iud") val id: String,
    @Json(name = "authority_id") val authorityId: String,
    @Json(name = "repository_id") val repositoryId: String,
    @Json(name = "content_type") val contentType: String = "application/pdf"
)
