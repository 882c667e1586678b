package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.EmergencyMedicalServiceRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the emergency medical service API interface.
 */
internal val EmergencyMedicalServiceRepositoryDefinition: Scope.(DefinitionParameters) -> EmergencyMedicalServiceRepository = {
    EmergencyMedicalServiceRepository(
        emergencyMedicalServiceApi = get()
    )
}
