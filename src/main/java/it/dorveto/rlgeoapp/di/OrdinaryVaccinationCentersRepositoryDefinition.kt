package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.OrdinaryVaccinationCentersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the API interface retrieving the ordinary vaccination centers.
 */
internal val OrdinaryVaccinationCentersRepositoryDefinition: Scope.(DefinitionParameters) -> OrdinaryVaccinationCentersRepository = {
    OrdinaryVaccinationCentersRepository(
        ordinaryVaccinationCentersApi = get()
    )
}
