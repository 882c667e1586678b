/*
 * Function-typed Koin definition that ignores its parameters and returns a fresh
 * CovidAuthenticationConfiguration for the supplied scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CovidAuthenticationConfigurationDefinition :
    (Scope, DefinitionParameters) -> Configuration {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        CovidAuthenticationConfiguration(scope)
}
