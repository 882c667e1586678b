package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.CovidVaccinePdSRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle the COVID vaccine PdS calls through the booking API interface.
 */
internal val CovidVaccinePdSRepositoryDefinition: Scope.(DefinitionParameters) -> CovidVaccinePdSRepository = {
    CovidVaccinePdSRepository(
        moshi = get(),
        covidVaccineBookingApi = get()
    )
}
