/*
 * Koin definition that builds DirectionsApi: it resolves the Configuration qualified
 * "google_configuration", wraps it in a new Network and asks that Network to create the service.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.DirectionsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DirectionsApiDefinition : (Scope, DefinitionParameters) -> DirectionsApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DirectionsApi {
        // Only this definition resolves "google_configuration", so edits to the other
        // configurations never affect it.
        return scope
            .get<Configuration>(Configuration::class, named("google_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(DirectionsApi::class)
    }
}
