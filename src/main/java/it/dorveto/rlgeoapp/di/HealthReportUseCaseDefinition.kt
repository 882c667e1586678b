/*
 * Builds the health report use case from four Koin lookups, exposing only the HealthReportUseCase
 * interface to whoever injects it.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.HealthReportUseCase
import it.dorveto.rlgeoapp.domain.usecases.HealthReportUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val healthReportUseCaseDefinition: Scope.(DefinitionParameters) -> HealthReportUseCase =
    { HealthReportUseCaseImpl(get(), get(), get(), get()) }
