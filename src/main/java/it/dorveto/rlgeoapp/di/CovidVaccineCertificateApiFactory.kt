/*
 * Koin definition for the vaccine certificate API. Network builds it from the Configuration
 * registered under the land qualifier, and the definition parameters are not used.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.CovidVaccineCertificateApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object CovidVaccineCertificateApiFactory : (Scope, DefinitionParameters) -> CovidVaccineCertificateApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CovidVaccineCertificateApi {
        // If no definition carries this name, Koin throws when the API is first requested.
        val parameter = scope.get<Configuration>(qualifier = named("land_configuration"))
        return Network(parameter).createServiceAPI(CovidVaccineCertificateApi::class)
    }
}
