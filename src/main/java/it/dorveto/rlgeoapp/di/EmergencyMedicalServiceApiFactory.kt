/*
 * Koin definition for the emergency medical service API. It resolves the maps-qualified
 * Configuration, shared with the emergency hospitals factory, and has a new Network build the
 * service interface.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.EmergencyMedicalServiceApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object EmergencyMedicalServiceApiFactory : (Scope, DefinitionParameters) -> EmergencyMedicalServiceApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmergencyMedicalServiceApi {
        // Each invocation constructs its own Network, so no Network instance is shared between
        // resolutions here.
        val parameter = scope.get<Configuration>(qualifier = named("maps_dorveto_configuration"))
        return Network(parameter).createServiceAPI(EmergencyMedicalServiceApi::class)
    }
}
