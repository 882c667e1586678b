/*
 * Requests the notifications privacy settings from the repository; no token is needed.
 */
package it.dorveto.rlgeoapp.domain.usecases

internal class PrivacyConfigurationFetch(private val impl: UserUseCaseImpl) {
    suspend operator fun invoke() = impl.userRepository.getNotificationsPrivacy()
}
