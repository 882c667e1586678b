package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.BreastCentersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for BreastCentersApi. The "maps_dorveto_configuration" qualifier is shared by
 * every centers and health houses API, so editing that configuration changes all of them.
 */
internal object BreastCentersApiDefinition : (Scope, DefinitionParameters) -> BreastCentersApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BreastCentersApi {
        return scope
            .get<Configuration>(Configuration::class, named("maps_dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(BreastCentersApi::class)
    }
}
