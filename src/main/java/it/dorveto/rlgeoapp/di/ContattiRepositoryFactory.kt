/*
 * Koin definition factory that creates a ContattiRepository, passing it the Moshi instance looked
 * up in the scope by explicit class, with no qualifier and no parameters.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.repositories.ContattiRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object ContattiRepositoryFactory : (Scope, DefinitionParameters) -> ContattiRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ContattiRepository {
        return ContattiRepository(
            scope.get(Moshi::class, null, null)
        )
    }
}
