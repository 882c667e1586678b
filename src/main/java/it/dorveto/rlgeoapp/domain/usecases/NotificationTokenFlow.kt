/*
 * Produces a one-item flow holding the Firebase Messaging registration token. The callback-based
 * task is turned into a suspension through NotificationTokenListener, and the token is emitted as
 * a Success.
 */
package it.dorveto.rlgeoapp.domain.usecases

import com.google.firebase.messaging.FirebaseMessaging
import it.dorveto.rlgeoapp.domain.models.Response
import kotlinx.coroutines.flow.flow
import kotlin.coroutines.suspendCoroutine

fun notificationTokenFlow() = flow {
    // A failed task resumes with an exception, so the flow throws instead of emitting an Error.
    suspendCoroutine<String> {
        FirebaseMessaging
            .getInstance()
            .token
            .addOnCompleteListener(NotificationTokenListener(it))
    }.let { token ->
        emit(Response.Success(token))
    }
}
