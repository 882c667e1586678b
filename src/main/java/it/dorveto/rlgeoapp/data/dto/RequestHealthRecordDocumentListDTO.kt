/*
 * Moshi request body for listing health-record documents by fiscal number, date range and codes;
 * documentIds is sent under the JSON key document_codes.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RequestHealthRecordDocumentListDTO(
    @Json(name = "fiscal_number") val fiscalNumber: String?,
    @Json(name = "document_codes") val documentIds: List<String>?,
    @Json(name = "start_date") val startDate: String?,
    @Json(name = "end_date") val endDate: String?
)
