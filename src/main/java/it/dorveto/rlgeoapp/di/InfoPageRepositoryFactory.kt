/*
 * Koin definition factory that creates an InfoPageRepository, supplying the Moshi instance looked
 * up in the scope by explicit class, without qualifier or parameters.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.repositories.InfoPageRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object InfoPageRepositoryFactory : (Scope, DefinitionParameters) -> InfoPageRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): InfoPageRepository {
        return InfoPageRepository(
            scope.get(Moshi::class, null, null)
        )
    }
}
