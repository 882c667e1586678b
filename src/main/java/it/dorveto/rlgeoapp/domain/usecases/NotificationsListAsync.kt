/*
 * Runs the notifications-list request with async in the caller's scope and returns its Deferred,
 * so it can overlap with other requests.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class NotificationsListAsync(private val impl: UserUseCaseImpl,
                                             private val accessToken: String) {
    operator fun invoke(scope: CoroutineScope) =
        scope.async { NotificationsListFetch(impl, accessToken)() }
}
