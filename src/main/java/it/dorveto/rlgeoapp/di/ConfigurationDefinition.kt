/*
 * Koin definition that supplies a Configuration by wrapping the resolving scope in a new
 * ScopedConfiguration on every invocation.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConfigurationDefinition : (Scope, DefinitionParameters) -> Configuration {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Configuration {
        return ScopedConfiguration(scope)
    }
}
