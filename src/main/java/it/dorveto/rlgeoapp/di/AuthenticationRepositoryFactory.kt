/*
 * Koin definition factory that returns a new AuthenticationRepository with no dependencies,
 * ignoring both the scope and the definition parameters it receives.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.AuthenticationRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object AuthenticationRepositoryFactory :
    (Scope, DefinitionParameters) -> AuthenticationRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthenticationRepository {
        return AuthenticationRepository()
    }
}
