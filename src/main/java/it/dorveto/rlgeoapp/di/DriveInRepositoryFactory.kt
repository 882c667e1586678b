/*
 * Koin definition factory that builds a DriveInRepository, passing it one dependency resolved from
 * the scope by inferred type.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.DriveInRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object DriveInRepositoryFactory : (Scope, DefinitionParameters) -> DriveInRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DriveInRepository {
        return DriveInRepository(
            scope.get()
        )
    }
}
