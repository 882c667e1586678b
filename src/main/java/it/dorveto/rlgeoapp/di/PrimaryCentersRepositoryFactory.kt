/*
 * Koin definition factory that creates a PrimaryCentersRepository, resolving its single
 * constructor dependency from the Koin scope by inferred type; parameters are ignored.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.PrimaryCentersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object PrimaryCentersRepositoryFactory :
    (Scope, DefinitionParameters) -> PrimaryCentersRepository {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PrimaryCentersRepository {
        return PrimaryCentersRepository(
            scope.get()
        )
    }
}
