package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.ReportApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for ReportApi. It uses the same "dorveto_configuration" qualifier as
 * DriveInApi and NotificationsApi, but still creates its own Network instance.
 */
internal object ReportApiDefinition : (Scope, DefinitionParameters) -> ReportApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReportApi {
        return scope
            .get<Configuration>(Configuration::class, named("dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(ReportApi::class)
    }
}
