/*
 * Koin definition for the drive-in appointment booking API. It looks up the Configuration
 * registered under a specific qualifier and hands it to a new Network, which builds an
 * implementation of the interface.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidDriveInAppointmentApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object BookCovidDriveInAppointmentApiFactory: (Scope, DefinitionParameters) -> BookCovidDriveInAppointmentApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): BookCovidDriveInAppointmentApi {
        // The name must match a Configuration declared with the same qualifier in the Koin module,
        // or get throws when this API is first resolved.
        val configuration = scope.get<Configuration>(qualifier = named("book_specialistic_configuration"))
        return Network(configuration).createServiceAPI(BookCovidDriveInAppointmentApi::class)
    }
}
