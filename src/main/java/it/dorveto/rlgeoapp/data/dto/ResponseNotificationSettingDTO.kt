/*
 * Holds the decoded reply to a notification-setting call: a status code and message, plus the
 * stored device registration details such as the push token, operating system and phone type.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property is nullable, so a reply carrying only code and message still decodes.
 */
@JsonClass(generateAdapter = true)
data class ResponseNotificationSettingDTO(
    @Json(name = "code")
    val code: String?,

    @Json(name = "message")
    val message: String?,

    @Json(name = "id")
    val id: Long?,

    @Json(name = "token")
    val token: String?,

    @Json(name = "codice_fiscale")
    val fiscalNumber: String?,

    @Json(name = "sistema_operativo")
    val os: String?,

    @Json(name = "tipo_telefono")
    val phoneType: String?,

    @Json(name = "last_login")
    val lastLogin: String?
)
