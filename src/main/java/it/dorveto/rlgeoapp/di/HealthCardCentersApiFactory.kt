/*
 * Koin definition for the health card centers API. Network builds it from the Configuration
 * registered under the cleartext qualifier, and the incoming definition parameters are ignored.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.HealthCardCentersApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object HealthCardCentersApiFactory : (Scope, DefinitionParameters) -> HealthCardCentersApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): HealthCardCentersApi {
        // The qualifier decides which Configuration, and so which base URL and interceptors, this
        // API receives.
        val parameter = scope.get<Configuration>(qualifier = named("cleartext_dorveto_configuration"))
        return Network(parameter).createServiceAPI(HealthCardCentersApi::class)
    }
}
