/*
 * Koin definition for the PrenotaSmart API. It resolves the Configuration named for this service
 * and has Network build the interface implementation, ignoring the definition parameters.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.PrenotaSmartApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object PrenotaSmartApiFactory : (Scope, DefinitionParameters) -> PrenotaSmartApi {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): PrenotaSmartApi {
        // Here parameters holds the resolved Configuration, while parameter is the unused
        // DefinitionParameters.
        val parameters = scope.get<Configuration>(qualifier = named("prenota_smart_configuration"))
        return Network(parameters).createServiceAPI(PrenotaSmartApi::class)
    }
}
