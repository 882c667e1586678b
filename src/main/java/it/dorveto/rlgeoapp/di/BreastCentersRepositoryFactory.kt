/*
 * Koin definition factory that creates a BreastCentersRepository, resolving its single constructor
 * dependency from the Koin scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.BreastCentersRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object BreastCentersRepositoryFactory :
    (Scope, DefinitionParameters) -> BreastCentersRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BreastCentersRepository {
        // scope.get() infers the type to resolve from the constructor parameter, and throws if no
        // matching definition is registered.
        return BreastCentersRepository(
            scope.get()
        )
    }
}
