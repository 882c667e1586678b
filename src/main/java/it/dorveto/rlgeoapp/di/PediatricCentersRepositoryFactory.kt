/*
 * Koin definition factory that creates a PediatricCentersRepository, resolving its single
 * constructor dependency from the Koin scope by type inference; the definition parameters are
 * unused.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.PediatricCentersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object PediatricCentersRepositoryFactory :
    (Scope, DefinitionParameters) -> PediatricCentersRepository {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters
    ): PediatricCentersRepository {
        return PediatricCentersRepository(
            scope.get()
        )
    }
}
