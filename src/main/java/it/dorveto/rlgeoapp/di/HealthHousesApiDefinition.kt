package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.HealthHousesApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for HealthHousesApi. It uses the "maps_dorveto_configuration" qualifier and
 * creates its service from a new Network built on each invocation.
 */
internal object HealthHousesApiDefinition : (Scope, DefinitionParameters) -> HealthHousesApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HealthHousesApi {
        return scope
            .get<Configuration>(Configuration::class, named("maps_dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(HealthHousesApi::class)
    }
}
