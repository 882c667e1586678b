package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.OrdinaryVaccinationCentersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for OrdinaryVaccinationCentersApi. It resolves the
 * "maps_dorveto_configuration" qualifier like the other centers APIs, so a configuration change
 * applies to them together.
 */
internal object OrdinaryVaccinationCentersApiDefinition :
    (Scope, DefinitionParameters) -> OrdinaryVaccinationCentersApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): OrdinaryVaccinationCentersApi {
        return scope
            .get<Configuration>(Configuration::class, named("maps_dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(OrdinaryVaccinationCentersApi::class)
    }
}
