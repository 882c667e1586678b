package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Notifications sent to the user; the app reads only whether the call succeeded, so the entries stay
 * as raw maps.
 */
@JsonClass(generateAdapter = true)
data class ResponseNotificationsListDTO(
    @Json(name = "content") val content: List<Map<String, Any?>>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
)
