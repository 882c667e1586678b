/*
 * Koin definition for the emergency hospital patient API. It fetches its qualified Configuration
 * from the scope and passes it to a fresh Network, which creates the service implementation.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.EmergencyHospitalPatientApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object EmergencyHospitalPatientApiFactory : (Scope, DefinitionParameters) -> EmergencyHospitalPatientApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): EmergencyHospitalPatientApi {
        // This Configuration supplies the base URL, Moshi and interceptors for the API.
        val parameter = scope.get<Configuration>(qualifier = named("gipse_configuration"))
        return Network(parameter).createServiceAPI(EmergencyHospitalPatientApi::class)
    }
}
