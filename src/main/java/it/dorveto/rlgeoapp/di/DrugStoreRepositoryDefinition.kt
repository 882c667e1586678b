package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.DrugStoreRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance for the drugstores.
 */
internal val DrugStoreRepositoryDefinition: Scope.(DefinitionParameters) -> DrugStoreRepository = {
    DrugStoreRepository()
}
