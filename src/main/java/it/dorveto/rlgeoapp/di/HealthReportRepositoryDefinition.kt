/*
 * Koin definition that builds a HealthReportRepository from the scope's Moshi and HealthReportApi.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.api.HealthReportApi
import it.dorveto.rlgeoapp.data.repositories.HealthReportRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HealthReportRepositoryDefinition : (Scope, DefinitionParameters) -> HealthReportRepository {

  /**
   * Parameters are ignored; both dependencies come from the scope, so both must be registered
   * before this definition resolves.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): HealthReportRepository =
    HealthReportRepository(
      scope.get<Moshi>(),
      scope.get<HealthReportApi>()
    )

}
