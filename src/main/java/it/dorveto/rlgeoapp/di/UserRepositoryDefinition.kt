package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.UserRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the user API interface.
 */
internal val UserRepositoryDefinition: Scope.(DefinitionParameters) -> UserRepository = {
    UserRepository(
        moshi = get(),
        userApi = get()
    )
}
