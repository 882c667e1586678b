/*
 * Koin definition for the COVID vaccine booking API. It resolves the Configuration qualified for
 * this service and lets a newly built Network generate the interface implementation on each call.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineBookingApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CovidVaccineBookingApiFactory : (Scope, DefinitionParameters) -> CovidVaccineBookingApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CovidVaccineBookingApi {
        // The named lookup selects one Configuration among several registered for the same type.
        val parameter = scope.get<Configuration>(qualifier = named("cup_covid_vaccine_configuration"))
        return Network(parameter).createServiceAPI(CovidVaccineBookingApi::class)
    }
}
