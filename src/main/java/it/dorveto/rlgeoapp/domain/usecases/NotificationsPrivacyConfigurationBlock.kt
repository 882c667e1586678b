package it.dorveto.rlgeoapp.domain.usecases

import it.dorveto.rlgeoapp.data.dto.NotificationsPrivacyDTO

/** The request for the notifications privacy configuration, run by getNotificationsPrivacyConfigurationResponse. */
internal fun notificationsPrivacyConfigurationBlock(useCase: UserUseCaseImpl): suspend () -> NotificationsPrivacyDTO =
    { useCase.userRepository.getNotificationsPrivacy() }
