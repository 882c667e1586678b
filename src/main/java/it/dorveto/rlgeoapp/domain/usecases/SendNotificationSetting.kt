package it.dorveto.rlgeoapp.domain.usecases

/** Sends the request that enables the notifications for this token. */
internal suspend fun sendNotificationSetting(
    accessToken: String,
    useCase: UserUseCaseImpl,
    notificationToken: String
) = EnableNotificationSettingRequest(useCase, accessToken, notificationToken)()
