/*
 * Koin definition function that builds an AuthenticationManager by constructing
 * AuthenticationManagerImpl from two dependencies resolved from the calling scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManager
import it.dorveto.rlgeoapp.domain.usecases.AuthenticationManagerImpl

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AuthenticationManagerDefinition : (Scope, DefinitionParameters) -> AuthenticationManager {
    /**
     * Each invocation creates a new instance; parameters is unused, and both arguments are looked
     * up by the types the constructor expects.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthenticationManager =
        AuthenticationManagerImpl(
            scope.get(), scope.get()
        )
}
