/*
 * Koin definition creating the emergency hospitals API through Network. It uses the Configuration
 * registered under the maps qualifier, which the emergency medical service factory also uses.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.EmergencyHospitalsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object EmergencyHospitalsApiFactory : (Scope, DefinitionParameters) -> EmergencyHospitalsApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmergencyHospitalsApi {
        // Because the qualifier is shared, changing this Configuration changes both APIs.
        val parameter = scope.get<Configuration>(qualifier = named("maps_dorveto_configuration"))
        return Network(parameter).createServiceAPI(EmergencyHospitalsApi::class)
    }
}
