package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.NotificationsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for NotificationsApi. It resolves the "dorveto_configuration" qualifier shared
 * with DriveInApi and ReportApi, but it gets its own Network instance.
 */
internal object NotificationsApiDefinition : (Scope, DefinitionParameters) -> NotificationsApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationsApi {
        return scope
            .get<Configuration>(Configuration::class, named("dorveto_configuration"))
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(NotificationsApi::class)
    }
}
