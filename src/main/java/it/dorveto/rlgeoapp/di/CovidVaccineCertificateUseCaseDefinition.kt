/*
 * Builds the vaccine certificate use case from two Koin lookups; injectors receive it through the
 * CovidVaccineCertificateUseCase interface, not the implementation class.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineCertificateUseCase
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineCertificateUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val covidVaccineCertificateUseCaseDefinition: Scope.(DefinitionParameters) -> CovidVaccineCertificateUseCase =
    { CovidVaccineCertificateUseCaseImpl(get(), get()) }
