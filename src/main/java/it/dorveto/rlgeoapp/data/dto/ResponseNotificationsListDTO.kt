package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import it.dorveto.rlgeoapp.domain.models.ExtendedNotification

/**
 * Notifications sent to the user, each as the list screen shows it (title, description, date and the
 * notification's data).
 */
@JsonClass(generateAdapter = true)
data class ResponseNotificationsListDTO(
    @Json(name = "notifications") val notifications: List<ExtendedNotification>?,
    @Json(name = "_messages") val messages: List<MessageDTO>?
)
