/*
 * Builds HomeUseCaseImpl for Koin, resolving both constructor arguments by type from the current
 * scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.HomeUseCase
import it.dorveto.rlgeoapp.domain.usecases.HomeUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val homeUseCaseDefinition: Scope.(DefinitionParameters) -> HomeUseCase =
    { HomeUseCaseImpl(get(), get()) }
