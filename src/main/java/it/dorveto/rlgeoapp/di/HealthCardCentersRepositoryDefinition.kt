package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.HealthCardCentersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the API interface retrieving the health card centers.
 */
internal val HealthCardCentersRepositoryDefinition: Scope.(DefinitionParameters) -> HealthCardCentersRepository = {
    HealthCardCentersRepository(
        healthCardCentersApi = get()
    )
}
