/*
 * Builds the vaccine booking use case from five Koin lookups, each typed by its constructor
 * parameter; a missing definition makes resolution fail.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineBookingUseCase
import it.dorveto.rlgeoapp.domain.usecases.CovidVaccineBookingUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val covidVaccineBookingUseCaseDefinition: Scope.(DefinitionParameters) -> CovidVaccineBookingUseCase =
    { CovidVaccineBookingUseCaseImpl(get(), get(), get(), get(), get()) }
