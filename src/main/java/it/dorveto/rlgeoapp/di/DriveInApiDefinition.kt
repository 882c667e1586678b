package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.DriveInApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for DriveInApi. It builds a fresh Network from the "dorveto_configuration"
 * qualifier on every call, so it shares no client with other APIs.
 */
internal object DriveInApiDefinition : (Scope, DefinitionParameters) -> DriveInApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DriveInApi {
        return scope
            .get<Configuration>(Configuration::class, named("dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(DriveInApi::class)
    }
}
