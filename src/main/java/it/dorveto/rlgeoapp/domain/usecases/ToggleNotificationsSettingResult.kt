/*
 * Picks the enable or disable flow by the enabled flag when the response succeeded; otherwise it
 * returns the error response as a one-item flow.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.flowOf

fun UserUseCaseImpl.toggleNotificationsSettingResult(
    response: Response<*, *>,
    enabled: Boolean, accessToken: String,
) =
    if (response is Response.Success) {
        // Both branches cast data to String, so a Success carrying other data throws.
        if (enabled) enableNotificationSetting(response.data as String, accessToken) else
            disableNotificationSetting(
                response.data as String,
                accessToken
            )
    } else flowOf(response as Response.Error)
