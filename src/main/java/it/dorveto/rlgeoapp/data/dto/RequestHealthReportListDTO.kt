package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
* Body per richiedere la lista di tutti i report
* */

@JsonClass(generateAdapter = true)
data class RequestHealthReportListDTO(
    @Json(name = "fiscal_number") val fiscalNumber: String,
    @Json(name = "password") val password: String,
    @Json(name = "tscns") val healthCard: String
)
