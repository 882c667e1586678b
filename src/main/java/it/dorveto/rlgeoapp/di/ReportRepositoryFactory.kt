/*
 * Koin definition factory that builds a ReportRepository, passing it one dependency resolved from
 * the scope by inferred type.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.data.repositories.ReportRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

@Suppress("UNCHECKED_CAST")
internal object ReportRepositoryFactory : (Scope, DefinitionParameters) -> ReportRepository {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReportRepository {
        return ReportRepository(
            scope.get()
        )
    }
}
