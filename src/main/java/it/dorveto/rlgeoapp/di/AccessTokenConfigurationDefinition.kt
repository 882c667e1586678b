/*
 * Koin definition object that ignores its parameters and builds a new AccessTokenConfiguration
 * from the given scope each time it is invoked.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AccessTokenConfigurationDefinition :
    (Scope, DefinitionParameters) -> Configuration {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        AccessTokenConfiguration(scope)
}
