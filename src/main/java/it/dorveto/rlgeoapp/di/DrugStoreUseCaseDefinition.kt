/*
 * Builds the drug store use case for Koin, filling all four constructor arguments by type lookups
 * in the current scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.DrugStoreUseCase
import it.dorveto.rlgeoapp.domain.usecases.DrugStoreUseCaseImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val drugStoreUseCaseDefinition: Scope.(DefinitionParameters) -> DrugStoreUseCase =
    { DrugStoreUseCaseImpl(get(), get(), get(), get()) }
