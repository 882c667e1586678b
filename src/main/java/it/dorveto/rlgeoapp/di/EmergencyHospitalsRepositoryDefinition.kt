package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.EmergencyHospitalsRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the API interface retrieving the emergency hospitals.
 */
internal val EmergencyHospitalsRepositoryDefinition: Scope.(DefinitionParameters) -> EmergencyHospitalsRepository = {
    EmergencyHospitalsRepository(
        emergencyHospitalsApi = get()
    )
}
