/*
 * Koin definition for the health record API. It looks up the authenticated consent Configuration
 * by name and passes it to a new Network that builds the service implementation.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.HealthRecordApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object HealthRecordApiFactory : (Scope, DefinitionParameters) -> HealthRecordApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HealthRecordApi {
        // The lookup throws at resolution time if no Configuration carries this exact name.
        val parameter = scope.get<Configuration>(qualifier = named("dorveto_authenticated_configuration_consent"))
        return Network(parameter).createServiceAPI(HealthRecordApi::class)
    }
}
