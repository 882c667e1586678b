package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
* Modello per chiedere l'abilitazione delle notifiche
* */

@JsonClass(generateAdapter = true)
data class RequestNotificationSettingDTO(
    @Json(name = "token") val token: String,
    @Json(name = "sistema_operativo") val androidVersion: String,
    @Json(name = "tipo_telefono") val phoneModel: String,
    @Json(name = "last_login") val lastLogin: String
)
