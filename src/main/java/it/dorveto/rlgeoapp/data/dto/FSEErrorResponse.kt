package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/*
 {
   "error": {
        "title": "Errore accesso Fascicolo",
        "detail": "Presa in carico non valida",
        "status": "409"
    },
   "code": 409
 }
*/
@JsonClass(generateAdapter = true)
data class FSEErrorResponse(
    @param:Json(name = "error") val error: Error?,
    @param:Json(name = "code") val code: Int?
) : ErrorResponse() {
    /**
     * Same format as EscapeErrorResponse: for the sample body above it gives "[409 - 409] - Errore
     * accesso Fascicolo: Presa in carico non valida".
     */
    override val errorMessage: String
        get() = "[${code ?: 0} - ${error?.status}] - ${error?.title ?: ""}: ${error?.detail ?: ""}"
}
