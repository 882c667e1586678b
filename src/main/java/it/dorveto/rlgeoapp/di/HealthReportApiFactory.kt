/*
 * Koin definition for the health report API, built by Network from the Configuration registered
 * under the pinned qualifier. Each call resolves the Configuration again and creates a new
 * Network.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.HealthReportApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

object HealthReportApiFactory : (Scope, DefinitionParameters) -> HealthReportApi {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): HealthReportApi {
        val parameter = scope.get<Configuration>(qualifier = named("pinned_dorveto_configuration"))
        return Network(parameter).createServiceAPI(HealthReportApi::class)
    }
}
