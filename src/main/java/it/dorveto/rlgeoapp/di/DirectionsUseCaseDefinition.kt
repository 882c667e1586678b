/*
 * Builds the directions use case typed for DriveIn items, taking its single dependency from the
 * Koin scope by constructor parameter type.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.models.DriveIn
import it.dorveto.rlgeoapp.domain.usecases.DirectionsUseCase
import it.dorveto.rlgeoapp.domain.usecases.DirectionsUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val directionsUseCaseDefinition: Scope.(DefinitionParameters) -> DirectionsUseCase<DriveIn> =
    { DirectionsUseCaseImpl(get()) }
