package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.network.Configuration
import it.dorveto.rlgeoapp.data.network.Network
import it.dorveto.rlgeoapp.data.network.api.UserApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Koin definition for UserApi. Of the definitions here, only this one resolves the
 * "dorveto_authenticated_configuration" qualifier, so user calls can carry their own
 * interceptors.
 */
internal object UserApiDefinition : (Scope, DefinitionParameters) -> UserApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserApi {
        return scope.get<Configuration>(Configuration::class, named(
            "dorveto_authenticated_configuration")
        )
            .let { configuration: Configuration ->
                Network(configuration)
            }.createServiceAPI(UserApi::class)
    }
}
