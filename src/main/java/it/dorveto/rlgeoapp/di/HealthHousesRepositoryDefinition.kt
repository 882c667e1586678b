package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.HealthHousesRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the API interface retrieving the Health Houses.
 */
internal val HealthHousesRepositoryDefinition: Scope.(DefinitionParameters) -> HealthHousesRepository = {
    HealthHousesRepository(
        healthHousesApi = get()
    )
}
