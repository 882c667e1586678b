/*
 * Carries two configuration numbers read from JSON. Both are non-null, so the generated adapter
 * rejects a body missing either key.
 */
package it.dorveto.rlgeoapp.data.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GeneralConfigurationDTO(
    @param:Json(name = "background_logout_timeout") val forcedLogoutTimeout: Long,
    @param:Json(name = "refresh_token_duration") val refreshTokenDuration: Int
)
