/*
 * Calls the repository's getNotificationsList with the stored access token; NotificationsListAsync
 * runs it.
 */
package it.dorveto.rlgeoapp.domain.usecases

internal class NotificationsListFetch(private val impl: UserUseCaseImpl, private val accessToken: String) {
    suspend operator fun invoke() = impl.userRepository.getNotificationsList(accessToken)
}
