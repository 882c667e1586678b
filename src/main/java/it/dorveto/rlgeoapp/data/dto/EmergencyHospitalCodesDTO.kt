/*
 * Moshi reads discharge reasons, wait reasons and phases as three separate ReasonsDTO tables, each
 * a code list plus a default localized text.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class EmergencyHospitalCodesDTO(
    @Json(name = "discharge_reasons")
    val dischargeReasons: ReasonsDTO?,
    @Json(name = "wait_reasons")
    val waitReasons: ReasonsDTO?,
    @Json(name = "phases")
    val phases: ReasonsDTO?
) {
    /**
     * All three tables share this shape, and codes or default is null when its key is absent.
     */
    @JsonClass(generateAdapter = true)
    data class ReasonsDTO(
        @Json(name = "codes")
        val codes: List<CodeDTO>?,
        @Json(name = "default")
        val default: LocalizedText?,
    )

    /**
     * Maps one code string to its LocalizedText value.
     */
    @JsonClass(generateAdapter = true)
    data class CodeDTO(
        @Json(name = "code")
        val code: String?,
        @Json(name = "value")
        val value: LocalizedText?
    )
}
