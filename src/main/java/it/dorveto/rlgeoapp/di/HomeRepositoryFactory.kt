/*
 * Koin definition factory that creates a HomeRepository, supplying the Moshi instance looked up by
 * explicit class with no qualifier or parameters.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.repositories.HomeRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object HomeRepositoryFactory : (Scope, DefinitionParameters) -> HomeRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeRepository {
        return HomeRepository(
            scope.get(Moshi::class, null, null)
        )
    }
}
