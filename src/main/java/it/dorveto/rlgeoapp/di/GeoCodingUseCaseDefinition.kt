/*
 * Builds GeoCodingUseCaseImpl for Koin, with its single constructor argument resolved from the
 * scope by type.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.GeoCodingUseCase
import it.dorveto.rlgeoapp.domain.usecases.GeoCodingUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val geoCodingUseCaseDefinition: Scope.(DefinitionParameters) -> GeoCodingUseCase =
    { GeoCodingUseCaseImpl(get()) }
