package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.CovidVaccineBookingRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the COVID vaccine booking API interface.
 */
internal val CovidVaccineBookingRepositoryDefinition: Scope.(DefinitionParameters) -> CovidVaccineBookingRepository = {
    CovidVaccineBookingRepository(
        moshi = get(),
        covidVaccineBookingApi = get()
    )
}
