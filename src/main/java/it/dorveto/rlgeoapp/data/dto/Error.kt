package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
 "error": {
    "title": "Errore apertura tracker",
    "detail": "Il paziente e' gia in trattamento su un'altra struttura",
    "status": "409"
  }
*/
@JsonClass(generateAdapter = true)
data class Error(
    @param:Json(name = "title") val title: String?,
    @param:Json(name = "detail") val detail: String?,
    @param:Json(name = "status") val status: String?
)
