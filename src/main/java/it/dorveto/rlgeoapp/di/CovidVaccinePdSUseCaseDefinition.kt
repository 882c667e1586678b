/*
 * Builds CovidVaccinePdSUseCaseImpl from four Koin lookups, each resolved by the type of the
 * constructor parameter in that position.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.CovidVaccinePdSUseCase
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccinePdSUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val covidVaccinePdSUseCaseDefinition: Scope.(DefinitionParameters) -> CovidVaccinePdSUseCase =
    { CovidVaccinePdSUseCaseImpl(get(), get(), get(), get()) }
