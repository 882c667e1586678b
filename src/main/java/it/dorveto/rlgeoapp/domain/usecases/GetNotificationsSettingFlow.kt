/*
 * Wraps the notification-setting fetch in a flow that emits exactly one result.
 */
package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext

fun UserUseCaseImpl.notificationsSettingFlow(
    accessToken: String, response: Response<*, *>,
) = flow {
    // withContext waits for its async child before it returns, so await completes at once; emit
    // stays outside withContext because a flow may not emit from another context.
    withContext(Dispatchers.IO) {
        async { fetchNotificationSetting(accessToken, response) }
    }.run { emit(await()) }
}
