/*
 * Koin definition that builds a HealthRecordRepository from the scope's Moshi and HealthRecordApi.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.api.HealthRecordApi
import it.dorveto.rlgeoapp.data.repositories.HealthRecordRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HealthRecordRepositoryDefinition : (Scope, DefinitionParameters) -> HealthRecordRepository {

  /**
   * Parameters are ignored; both dependencies come from the scope, so both must be registered
   * before this definition resolves.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): HealthRecordRepository =
    HealthRecordRepository(
      scope.get<Moshi>(),
      scope.get<HealthRecordApi>()
    )

}
