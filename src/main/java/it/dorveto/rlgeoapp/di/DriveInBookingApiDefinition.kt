/*
 * Koin definition that builds DriveInBookingApi from the Configuration qualified
 * "cup_configuration", creating a fresh Network per invocation and asking it to create the service
 * interface.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.DriveInBookingApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object DriveInBookingApiDefinition : (Scope, DefinitionParameters) -> DriveInBookingApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DriveInBookingApi {
        // Only this definition uses "cup_configuration", so editing that configuration affects no
        // other API.
        return scope
            .get<Configuration>(Configuration::class, named("cup_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(DriveInBookingApi::class)
    }
}
