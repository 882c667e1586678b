package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.PediatricCentersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for PediatricCentersApi. It resolves the "maps_dorveto_configuration"
 * qualifier, the same one used by the breast, primary and vaccination centers APIs.
 */
internal object PediatricCentersApiDefinition : (Scope, DefinitionParameters) -> PediatricCentersApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PediatricCentersApi {
        return scope
            .get<Configuration>(Configuration::class, named("maps_dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(PediatricCentersApi::class)
    }
}
