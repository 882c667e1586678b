/*
 * Runs the function built by notificationsPrivacyConfigurationBlock inside async and returns a
 * Deferred tied to this scope.
 */
package it.dorveto.rlgeoapp.domain.usecases

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.getNotificationsPrivacyConfigurationResponse(
    useCase: UserUseCaseImpl,
) = async {
    notificationsPrivacyConfigurationBlock(useCase)()
}
