/*
 * Builds ContattiUseCaseImpl for Koin, resolving both constructor arguments by their parameter
 * types; the definition parameters go unused.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.ContattiUseCase
import it.dorveto.rlgeoapp.domain.usecases.ContattiUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val contattiUseCaseDefinition: Scope.(DefinitionParameters) -> ContattiUseCase =
    { ContattiUseCaseImpl(get(), get()) }
