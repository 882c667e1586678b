/*
 * Koin definition factory that returns a new TokenRepository with no dependencies;
 * ConfigurationFactory resolves this type to build AccessTokenInterceptor.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.TokenRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object TokenRepositoryFactory : (Scope, DefinitionParameters) -> TokenRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): TokenRepository {
        return TokenRepository()
    }
}
