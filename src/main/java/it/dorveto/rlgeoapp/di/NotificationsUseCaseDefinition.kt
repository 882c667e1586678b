/*
 * Builds the notifications use case around its repository; Koin runs this lambda only once because
 * useCasesModule registers it with single.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.NotificationsUseCase
import it.dorveto.rlgeoapp.domain.usecases.NotificationsUseCaseImpl
import org.koin.core.definition.Definition

internal val notificationsUseCaseDefinition: Definition<NotificationsUseCase> = {
    NotificationsUseCaseImpl(
        notificationsRepository = get()
    )
}
