package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.CovidVaccineCertificateRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Provides a repository instance to handle calls to the COVID vaccine certificate API interface.
 */
internal val CovidVaccineCertificateRepositoryDefinition: Scope.(DefinitionParameters) -> CovidVaccineCertificateRepository = {
    CovidVaccineCertificateRepository(
        moshi = get(),
        covidVaccineCertificateApi = get()
    )
}
