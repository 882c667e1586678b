package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
* Modello per aggiornare il token delle notifiche
* */

@JsonClass(generateAdapter = true)
data class RequestNotificationTokenUpdateDTO(
    @Json(name = "token_new") val updatedToken: String
)
