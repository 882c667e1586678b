/*
 * Koin definition function that creates an InfoPageUseCaseImpl, exposed as InfoPageUseCase, from
 * two scope-resolved dependencies.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.InfoPageUseCase
import it.dorveto.rlgeoapp.domain.usecases.InfoPageUseCaseImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InfoPageUseCaseDefinition : (Scope, DefinitionParameters) -> InfoPageUseCase {
    /**
     * A new instance is built on each call, and Koin throws if either constructor argument type
     * has no registered definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InfoPageUseCase =
        InfoPageUseCaseImpl(
            scope.get(), scope.get()
        )
}
