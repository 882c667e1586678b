package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.NotificationsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the API interface retrieving the notifications.
 */
internal val NotificationsRepositoryDefinition: Scope.(DefinitionParameters) -> NotificationsRepository = {
    NotificationsRepository(
        notificationsApi = get()
    )
}
