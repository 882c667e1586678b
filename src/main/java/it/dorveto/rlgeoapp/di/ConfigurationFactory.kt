/*
 * Koin definition returning a ConfigurationImpl bound to the requesting scope, so its Moshi and
 * TokenRepository come from that scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// Singleton Configuration
object ConfigurationFactory : (Scope, DefinitionParameters) -> Configuration {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Configuration {
        return ConfigurationImpl(scope)
    }
}
