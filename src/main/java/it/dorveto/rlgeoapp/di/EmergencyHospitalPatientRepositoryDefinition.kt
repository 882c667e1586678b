/*
 * Koin definition that builds an EmergencyHospitalPatientRepository from a Moshi instance and an
 * EmergencyHospitalPatientApi, both resolved from the calling scope.
 */
package it.dorveto.rlgeoapp.di

import com.squareup.moshi.Moshi
import it.dorveto.rlgeoapp.data.network.api.EmergencyHospitalPatientApi
import it.dorveto.rlgeoapp.data.repositories.EmergencyHospitalPatientRepository
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EmergencyHospitalPatientRepositoryDefinition : (Scope, DefinitionParameters) -> EmergencyHospitalPatientRepository {

  /**
   * The definition parameters are unused; the argument order must match the repository
   * constructor, with Moshi first and then the API.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): EmergencyHospitalPatientRepository =
    EmergencyHospitalPatientRepository(
      scope.get<Moshi>(),
      scope.get<EmergencyHospitalPatientApi>()
    )

}
