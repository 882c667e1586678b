/*
 * Koin definition factory that creates a DriveInBookingRepository, resolving its single
 * constructor dependency from the Koin scope by type inference.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.DriveInBookingRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object DriveInBookingRepositoryFactory :
    (Scope, DefinitionParameters) -> DriveInBookingRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DriveInBookingRepository {
        return DriveInBookingRepository(
            scope.get()
        )
    }
}
