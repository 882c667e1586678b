/*
 * Builds a BookCovidAppointmentRepository for Koin from the calling scope.
 */
package it.dorveto.rlgeoapp.di

import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidAppointmentRepository
import it.dorveto.rlgeoapp.presentation.booking.covid.specialistic.services.BookCovidDriveInAppointmentApi
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BookCovidAppointmentRepositoryDefinition : (Scope, DefinitionParameters) -> BookCovidAppointmentRepository {

  /**
   * Resolves BookCovidDriveInAppointmentApi from the scope and ignores the definition parameters;
   * Koin throws if no such API is registered in the scope.
   */
  override fun invoke(scope: Scope, parameters: DefinitionParameters): BookCovidAppointmentRepository =
    BookCovidAppointmentRepository(
      scope.get<BookCovidDriveInAppointmentApi>()
    )

}
