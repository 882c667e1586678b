package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.PrimaryCentersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for PrimaryCentersApi. It uses the shared "maps_dorveto_configuration"
 * qualifier and builds a new Network each time Koin invokes this definition.
 */
internal object PrimaryCentersApiDefinition : (Scope, DefinitionParameters) -> PrimaryCentersApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PrimaryCentersApi {
        return scope
            .get<Configuration>(Configuration::class, named("maps_dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(PrimaryCentersApi::class)
    }
}
